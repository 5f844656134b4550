/*
 * Owns the standalone GL passes and the filter chain and decides which thread builds and tears
 * them down. In threaded mode a GlRenderHandler calls init on its thread once its context is
 * current; otherwise init runs at once on the caller's thread. init fills only fields that are
 * still null, and render queues releaseResources ahead of the handler's release message, so
 * teardown happens on the GL thread before the context goes away.
 */
package filter.chain.gl;

import android.os.Handler;

import app.gl.filter.ColorRenderPass;
import app.filter.cubelut.CubeLutFilter;
import app.filter.presearch.ExposurePass;
import app.filter.presearch.HdrCalcPass;
import app.gl.texture.GlContextOps;
import app.gl.texture.OffscreenRenderer;

public class GlRenderer {

    public ExposurePass exposurePass;
    public HdrCalcPass hdrCalcPass;
    public OffscreenRenderer core;
    public GlFilterChain chain;
    public final boolean useThread;
    public GlRenderHandler thread;

    public GlRenderer(boolean isMultiThread){
        useThread = isMultiThread;
        if (useThread) {
            thread = new GlRenderHandler();
            thread.listener = new GlRenderHandler.RenderListener() {
                @Override
                public void init() {
                    GlRenderer.this.init();
                }
            };
            Handler glHandler = thread.handler;
            if (glHandler != null) {
                glHandler.sendMessage(glHandler.obtainMessage(0));
            }
        } else {
            init();
        }
    }

    /**
     * Scales it[x+i] against the span it[i]..it[i+255]: with it[i]=10, it[i+255]=110, it[x+i]=60
     * the result is 50/100*255 = 127. The array needs at least i+256 entries, and equal ends make
     * the float division give NaN or infinity before the cast.
     */
    public final int normalize(int[] it,int i,int x){
        return (int) (1f * (it[x+i] - it[i]) / (it[i+255] - it[i]) * 255);
    }

    /**
     * Each field is created only when null, so a second call keeps the existing objects.
     */
    public final void init(){
        if (core == null) {
            core = GlContextOps.getInstance();
        }
        if (exposurePass == null) {
            exposurePass = new ExposurePass();
        }
        if (hdrCalcPass == null) {
            hdrCalcPass = new HdrCalcPass();
        }
        if (chain == null) {
            chain = new GlFilterChain(core);
            // The chain gets its own ExposurePass, separate from this class's exposurePass field.
            chain.exposurePass = new ExposurePass();
            // exposurePass and sharpener go into stages so releaseAll frees them; the LUT filter is
            // freed separately by GlFilterChain.
            chain.stages.add(chain.exposurePass);
            chain.sharpener = new ColorRenderPass();
            chain.stages.add(chain.sharpener);

            // chain.context is core, so the LUT filter draws with the same offscreen renderer.
            chain.lutFilter = new CubeLutFilter(chain.context);
        }
    }

    /**
     * Alpha bits are masked off; for 0x00FF8000 the result is (255+128+0)/3 = 127.67.
     */
    public final double average(int inputRGB) {
        int red = (inputRGB & 0x00FF0000) >> 16;
        int green = (inputRGB & 0x0000FF00) >> 8;
        int blue = (inputRGB & 0x000000FF);
        return (red + green + blue) / 3.0;
    }

    /**
     * This only tears down: every resource is released and, when threaded, the GL thread is asked
     * to destroy its context and quit. When threaded, the release runs on the GL thread, after a
     * pending init and while the context is still current.
     */
    public void render(){
        if(useThread){
            Handler glHandler = thread.handler;
            if (glHandler != null) {
                glHandler.post(this::releaseResources);
            }
            // A second render finds thread.handler null once message 2 has run, so it posts
            // nothing.
            thread.requestRelease();
        } else {
            releaseResources();
        }
    }

    /**
     * Each field is nulled after release, so a second call only repeats
     * GlContextOps.releaseInstance.
     */
    public final void releaseResources(){
        if (exposurePass != null) {
            exposurePass.release();
            exposurePass = null;
        }
        if (hdrCalcPass != null) {
            hdrCalcPass.release();
            hdrCalcPass = null;
        }
        if (core != null) {
            core.release();
            core = null;
        }
        if(chain != null) {
            chain.releaseAll();
            chain = null;
        }
        GlContextOps.releaseInstance();
    }


}
