package pa3k;

/**
 * REAL for a wave that carries a fired bullet, VIRTUAL for one that carries none.
 */
public enum Tracking
{
    REAL, VIRTUAL
}
