/*
 * Produces a trail by keeping the previous result in trailTexture and blending each new frame into
 * it. When no history exists, the first enabled frame only copies the input into trailTexture and
 * returns the input. Later frames blend, replace the history with the blend, and return a copy of
 * it. historyValid and resetPending both discard the history, the first before rendering and the
 * second after it.
 */
package app.filter.render;

import filter.chain.FilterChain;
import app.gl.filter.CopyRenderPass;
import app.filter.blend2.BlendFilter;
import app.gl.texture.GlTexture;
import app.gl.texture.OffscreenRenderer;

/**
 * 拖影滤镜渲染阶段
 */
public class TrailRenderer extends FilterChain {
    public CopyRenderPass copyPass;
    public BlendFilter blendPass;
    public boolean enabled = false;
    public boolean resetPending = false;
    public boolean historyValid = false;
    public boolean stagesBuilt = false;
    public GlTexture trailTexture; // 上一次渲染保留

    public TrailRenderer(OffscreenRenderer renderer) {
        super(renderer);
    }

    @Override
    public GlTexture process(GlTexture texture, int width, int height) {
        texture.retain();
        if (enabled) {
            // A true historyValid discards the stored history, so this frame restarts the trail
            // from the input.
            if (historyValid) {
                if (trailTexture != null) {
                    context.recycleTexture(trailTexture);
                }
                trailTexture = null;
                historyValid = false;
            }
            boolean historyReady = true;

            if (trailTexture == null) {
                historyReady = false;
                trailTexture = context.obtainTexture(width, height);
                context.attachTexture(trailTexture);
                copyPass.drawInput(texture.textureId);
                context.unbind();
            }

            if (historyReady) {
                // 与上一次结果混合
                GlTexture temp = context.obtainTexture(width, height);
                context.attachTexture(temp);
                // Argument order matters: the history is the first texture and the current frame
                // the second.
                blendPass.renderWithFlags(trailTexture.textureId, texture.textureId, 0.04f);
                context.unbind();
                context.recycleTexture(trailTexture);
                trailTexture = temp;

                // 拷贝到输出
                GlTexture output = context.obtainTexture(width, height);
                context.attachTexture(output);
                // The output is a separate copy, so the caller can release it without affecting
                // the history kept in trailTexture.
                copyPass.drawInput(trailTexture.textureId);
                context.unbind();

                // release the incoming texture since we copied to output
                texture.release();
                texture = output;
            }
        }

        // This runs even when the effect is disabled, so a reset requested while the effect is off
        // still frees the history.
        if (resetPending) {
            resetPending = false;
            context.recycleTexture(trailTexture);
            trailTexture = null;
            historyValid = false;
        }

        return texture;
    }
    @Override
    public void releaseAll() {
        super.releaseAll();
        if (trailTexture != null) {
            context.recycleTexture(trailTexture);
            trailTexture = null;
        }
        stagesBuilt = false;
    }
}
