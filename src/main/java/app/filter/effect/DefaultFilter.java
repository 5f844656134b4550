/*
 * Filter that uses the default base shader pair and adds no uniforms of its own.
 */
package app.filter.effect;

public class DefaultFilter extends BaseFilter {

    public DefaultFilter() {
        super(true);
    }

}
