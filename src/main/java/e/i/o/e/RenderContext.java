package e.i.o.e;

/**
 * Shared state handed to every MediaNode of one export graph.
 */
public class RenderContext {
}
