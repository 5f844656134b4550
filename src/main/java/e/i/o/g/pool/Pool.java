package e.i.o.g.pool;

/**
 * 对象池
 *
 */
public interface Pool {

}
