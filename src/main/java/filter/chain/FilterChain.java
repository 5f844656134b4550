/*
 * Base for filter sequences: subclasses put processors in the shared stage list, and releaseAll
 * releases each non-null one and then empties the list.
 */
package filter.chain;

import app.gl.filter.FilterProcessor;
import app.gl.texture.OffscreenRenderer;

import java.util.LinkedList;
import java.util.List;

public abstract class FilterChain extends FilterStage {

    public final List<FilterProcessor> stages = new LinkedList<>();

    public FilterChain(OffscreenRenderer ctx){
        super(ctx);
    }

    public void releaseAll() {
        for (FilterProcessor filter : stages) {
            if (filter != null) {
                filter.release();
            }
        }
        stages.clear();
    }
}
