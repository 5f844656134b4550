/*
 * Runs a source frame through colour processing and an optional horizontal flip, then copies the
 * result onto an output surface. render asks the FrameConsumer to draw the source into a cached
 * framebuffer and feeds that texture to FilterPipeline with renderArgs.adjustArgs. It then flips
 * the texture if enabled and draws it with CopyRenderPass. The cached framebuffer comes from the
 * shared pool and is kept until the output size changes or release returns it.
 */
package app.edit.filter.render;

import app.filter.effect.FlipFilter;
import app.gl.render.BaseTexture;
import app.gl.render.BindableSurface;
import app.gl.render.FrameBufferTarget;
import app.gl.render.Texture2D;
import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;
import app.render.pipeline.FilterPipeline;
import app.render.pipeline.RenderState;
import app.gl.filter.CopyRenderPass;
import e.i.o.g.pool.FramebufferPool;

public class FilterRenderer {

    public final FramebufferPool framePool;

    //颜色处理：调整、滤镜
    public final CopyRenderPass copyPass;
    public final FilterPipeline colorProcessor;
    //特效处理
    public final FlipFilter flipFilter;

    public FrameBufferTarget frameBuffer;
    /**
     * Read by render to decide on the flip, so callers set it before each render.
     */
    public boolean enabled;

    public FilterRenderer(FramebufferPool framePool) {
        this.framePool = framePool;
        // 颜色处理：调整、滤镜
        copyPass = new CopyRenderPass();
        colorProcessor = new FilterPipeline();
        // 特效处理
        flipFilter = new FlipFilter();
        flipFilter.setHorizontalFlip(true);
    }

    public void release() {
        if (frameBuffer != null) {
            framePool.recycle(frameBuffer);
            frameBuffer = null;
        }

        copyPass.release();
        colorProcessor.release();
        flipFilter.release();
    }

    public void render(FrameConsumer input, RenderState renderArgs, BindableSurface output) {
        int outputWidth = output.getWidth();
        int outputHeight = output.getHeight();
        
        // 没有开启需要的效果
        if (renderArgs == null || renderArgs.processed) {
            input.accept(output);
            return;
        }

        // 初始化
        if (frameBuffer != null && (frameBuffer.getWidth() != outputWidth || frameBuffer.getHeight() != outputHeight)) {
            framePool.recycle(frameBuffer);
            frameBuffer = null;
        }
        if (frameBuffer == null) {
            frameBuffer = framePool.obtain(1, outputWidth, outputHeight, "EditVideoRenderer srcFrameBuffer");
        }

        input.accept(frameBuffer);
        colorProcessor.colorPipeline.renderArgs = renderArgs.adjustArgs;
        GlTexture textureStat = colorProcessor.render(Texture2D.create(((BaseTexture) frameBuffer.getColorAttachment()).getTexId(), outputWidth, outputHeight));

        // 视频翻转一次
        if (enabled) {
            textureStat = flipFilter.process(textureStat);
        }

        // 渲染至输出的surface上
        output.bind();
        copyPass.drawInput(textureStat.textureId);
        output.unbind();

        // 释放
        if (GlContextOps.getInstance().context == null) {
            throw new NullPointerException();
        }
        textureStat.release();
    }


    /**
     * Receives the surface that should be filled with the unprocessed source frame.
     */
    public interface FrameConsumer {
        void accept(BindableSurface input);
    }

    
}
