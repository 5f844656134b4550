/*
 * Runs each camera frame through the app's effect chain. process builds any missing stage lazily,
 * then applies white balance, skin, the selected composite, CCD or LUT filter, adjustments, the
 * active light mode and finally an overlay filter, each stage taking the previous output. In Fuji
 * mode a separate chain replaces all of this. modeChanged and modeIndex carry light-mode switches
 * from onModeChanged or resetModeState into the next process call. release drops every stage so
 * the next process rebuilds them, and processBitmap runs the same chain once over a still picture
 * on its own pbuffer.
 */
package app.filter.pipeline;

import android.graphics.Bitmap;

import com.prilaren.kolorofilter.egl.renderer.args.AdjustRenderArgs;
import com.prilaren.procamera.bean.filter.CCDFilter;
import com.prilaren.procamera.bean.filter.CompositeFilter;
import com.prilaren.procamera.bean.filter.Filter;
import com.prilaren.procamera.bean.filter.LutFilter;
import com.prilaren.procamera.bean.filter.OverlayFilter;

import app.billing.CameraSettings;
import app.billing.FilterManager;
import app.billing.FunctionManager;
import app.misc.adjust.AdjustCache;
import filter.chain.FilterStage;
import app.filter.render.MultiPassRenderer;
import app.filter.render.TrailRenderer;
import app.filter.skin.AdjustValueFilter;
import app.filter.skin.CcdFilterStage;
import app.filter.skin.CompositeFilterStage;
import app.filter.skin.FilterChainStage;
import app.filter.skin.LutStage;
import app.filter.skin.OverlayStage;
import app.filter.skin.SkinFilterRenderer;
import app.gl.filter.ColorRenderPass;
import app.gl.filter.CopyRenderPass;
import app.filter.blend2.BlendFilter;
import app.filter.shader.light.ClearForegroundProgram;
import app.filter.shader.light.CoverLightProgram;
import app.filter.shader.light.LightPaintingProgram;
import app.core.camera.model.filter.SourceFilter;
import app.mode.fuji.FujiManager;
import app.filter.PbufferEgl;
import app.gl.texture.GlContextOps;
import render.adjust.AdjustRenderer;
import app.gl.texture.GlTexture;
import app.gl.texture.OffscreenRenderer;

/**
 * 滤镜处理管线
 * 包含所有滤镜效果，链式处理
 */
public class FilterPipeline extends FilterStage {

    /**
     * Receives the current adjust args each frame and runs first, ahead of skin.
     */
    public AdjustValueFilter whiteBalanceRenderer;
    public SkinFilterRenderer skinRenderer;
    // 调整
    public AdjustRenderer adjustRenderer;
    // LUT渲染器
    public LutStage lutRenderer;
    // 叠加渲染器
    public OverlayStage overlayRenderer;
    // 复合滤镜渲染器
    public CompositeFilterStage compositeRenderer;
    // CCD滤镜渲染器
    public CcdFilterStage ccdRenderer;

    // 光影方式
    public MultiPassRenderer lightPaintingRenderer;
    public TrailRenderer trailRenderer;

    public FilterChainStage fujiRenderer;

    /**
     * Skips only the selected filter and the overlay; white balance, skin, adjustments and light
     * modes still run.
     */
    public boolean disabled = false;
    /**
     * While paused, process hands the source back unfiltered.
     */
    public boolean paused = false;
    /**
     * Kept in 0..359 by setRotation and passed to the CCD and overlay stages.
     */
    public int rotation = 0;
    /**
     * flipped drives flipHorizontal and mirrored drives flipVertical on those overlay stages.
     */
    public boolean flipped, mirrored;

    public FilterPipeline(OffscreenRenderer context) {
        super(context);
    }

    @Override
    public GlTexture process(GlTexture sourceTexture, int frameW, int frameH) {
        // Retained before any return, including the paused one that hands the source straight
        // back.
        sourceTexture.retain();
        if (paused) {
            return sourceTexture;
        }

        // Each stage is made here when null, so the first frame after construction or release()
        // rebuilds whatever is missing.
        if (whiteBalanceRenderer == null) {
            whiteBalanceRenderer = new AdjustValueFilter();
        }
        if (adjustRenderer == null) {
            adjustRenderer = new AdjustRenderer();
        }
        if (skinRenderer == null) {
            skinRenderer = new SkinFilterRenderer();
        }
        if (lutRenderer == null) {
            lutRenderer = new LutStage();
        }
        if (overlayRenderer == null) {
            overlayRenderer = new OverlayStage();
        }
        if (compositeRenderer == null) {
            compositeRenderer = new CompositeFilterStage();
        }
        if (ccdRenderer == null) {
            ccdRenderer = new CcdFilterStage();
        }
        if (lightPaintingRenderer == null) {
            lightPaintingRenderer = new MultiPassRenderer(context);
        }
        if (trailRenderer == null) {
            trailRenderer = new TrailRenderer(context);
        }
        if (fujiRenderer == null) {
            fujiRenderer = new FilterChainStage();
        }

        // 初始化需要用到的效果

        if (modeChanged) {
            // Runs once per switch flagged by onModeChanged: mode 0 is light painting and mode 1
            // is the trail.
            if (modeIndex == 0) {
                MultiPassRenderer pr = lightPaintingRenderer;
                // stagesBuilt is set once the five stages exist. Without this check every switch
                // into mode 0 would append another duplicate set to stages.
                if (!pr.stagesBuilt) {
                    LightPaintingProgram pass = pr.mixPass = new LightPaintingProgram();
                    pr.stages.add(pass);
                    CoverLightProgram pass2 = pr.coverLightPass = new CoverLightProgram();
                    pr.stages.add(pass2);
                    BlendFilter pass3 = pr.blendPass = new BlendFilter(1);
                    pr.stages.add(pass3);
                    ClearForegroundProgram pass4 = pr.clearForegroundPass = new ClearForegroundProgram();
                    pr.stages.add(pass4);
                    ColorRenderPass pass5 = pr.colorPass = new ColorRenderPass();
                    pr.stages.add(pass5);
                    pr.stagesBuilt = true;
                }
                // These flags undo what resetModeState set, so a renderer reused after leaving
                // mode 0 starts drawing again.
                pr.enabled = true;
                pr.cacheCreated = true;
                pr.disableAfter = false;
            } else if (modeIndex == 1) {
                TrailRenderer sr = trailRenderer;
                // stagesBuilt works the same way: it turns true once the blend and copy stages
                // exist, so they are added only once.
                if (!sr.stagesBuilt) {
                    BlendFilter pass = sr.blendPass = new BlendFilter(1);
                    sr.stages.add(pass);
                    CopyRenderPass pass2 = sr.copyPass = new CopyRenderPass();
                    sr.stages.add(pass2);
                    sr.stagesBuilt = true;
                }
                // This reverses resetModeState's resetPending and enabled, and marks the history
                // valid as recycleResult does.
                sr.enabled = true;
                sr.resetPending = false;
                sr.historyValid = true;
            }
            // Cleared so the setup above runs only once per mode change.
            modeChanged = false;
        }

        // Fuji mode returns here, so none of the stages below run; only the mode setup above has
        // already happened.
        if (FunctionManager.getInstance().isFuji()) {
            FilterChainStage fujiRenderer = this.fujiRenderer;
            if (fujiRenderer.source == null) {
                fujiRenderer.source = new SourceFilter();
            }
            // Refreshed every frame from FujiManager, then its filter and intensity feed the Fuji
            // composite stage.
            fujiRenderer.source.set(FujiManager.getInstance().getAdjustCallback());
            fujiRenderer.compositeStage.setFilter(fujiRenderer.source.filter, fujiRenderer.source.intensity);
            return fujiRenderer.process(sourceTexture);
        }

        // Read per frame, so a new selection shows up on the next frame.
        Filter filter = FilterManager.getInstance().getSelectedFilter();
        float intensity = FilterManager.getInstance().getIntensity();

        // 获取最终的调整值
        AdjustRenderArgs adjustRenderArgs = AdjustCache.instance.getCurrentArgs();

        // Order matters: white balance and skin tone first, then the chosen filter, adjustments
        // and the light mode. The overlay comes last so it lies on top of the result.
        GlTexture currentTexture = sourceTexture;
        {
            whiteBalanceRenderer.applyArgs(adjustRenderArgs);
            currentTexture = whiteBalanceRenderer.process(currentTexture);
        }

        {
            skinRenderer.applyArgs(adjustRenderArgs);
            currentTexture = skinRenderer.process(currentTexture);
        }

        // 滤镜渲染
        {
            // Picks the stage by runtime type. A null filter or an OverlayFilter matches none
            // here; overlays are handled at the end.
            if (!disabled) {
                // 滤镜
                if (filter instanceof CompositeFilter) {
                    compositeRenderer.setFilter((CompositeFilter) filter, intensity);
                    currentTexture = compositeRenderer.process(currentTexture);
                } else if (filter instanceof CCDFilter) {
                    ccdRenderer.setFilter((CCDFilter) filter, intensity);
                    // The CCD overlay gets the same rotation and flips as the plain overlay stage.
                    int finalAngle = rotation;
                    ccdRenderer.overlayStage.setRotation(finalAngle);
                    ccdRenderer.overlayStage.flipHorizontal = flipped;
                    ccdRenderer.overlayStage.flipVertical = mirrored;
                    currentTexture = ccdRenderer.process(currentTexture);
                } else if (filter instanceof LutFilter) {
                    lutRenderer.setLut((LutFilter) filter, intensity);
                    currentTexture = lutRenderer.process(currentTexture);
                }
            }
        }

        // 调整
        {
            // No adjustments run when AdjustCache has no current args.
            if (adjustRenderArgs != null) {
                adjustRenderer.renderArgs = adjustRenderArgs;
                currentTexture = adjustRenderer.applyAdjustments(currentTexture);
            }
        }

        // 光影方式
        {
            // modeIndex -1 is the initial value and the one resetModeState leaves. It selects no
            // light mode, so the texture passes on as is.
            FilterStage lightModeRenderer = null;
            if (modeIndex == 0) {
                lightModeRenderer = lightPaintingRenderer;
            } else if (modeIndex == 1) {
                lightModeRenderer = trailRenderer;
            }
            if (lightModeRenderer != null) {
                // Only the light modes get the frame size; the other stages work from the texture
                // alone.
                GlTexture outTexture = lightModeRenderer.process(currentTexture, frameW, frameH);
                // The pre-light-mode texture goes back to the context once the mode has produced
                // its output.
                context.recycleTexture(currentTexture);
                currentTexture = outTexture;
            }
        }

        // 叠加
        {
            if (!disabled) {
                // Applied only when the selection is an OverlayFilter, using the current rotation
                // and flips.
                if (filter instanceof OverlayFilter) {
                    overlayRenderer.setOverlay((OverlayFilter) filter, intensity);
                    {
                        int finalAngle = rotation;
                        overlayRenderer.setRotation(finalAngle);
                        overlayRenderer.flipHorizontal = flipped;
                        overlayRenderer.flipVertical = mirrored;
                    }
                    currentTexture = overlayRenderer.process(currentTexture);
                }
            }
        }

        return currentTexture;
    }

    /**
     * Releases each stage and nulls it, so a later process call builds fresh ones; disabled also
     * goes back to false.
     */
    public void release() {
        disabled = false;
        if (adjustRenderer != null) {
            adjustRenderer.release2();
            adjustRenderer = null;
        }
        if (skinRenderer != null) {
            skinRenderer.release();
            skinRenderer = null;
        }
        if (lutRenderer != null) {
            lutRenderer.release();
            lutRenderer = null;
        }
        if (overlayRenderer != null) {
            overlayRenderer.release();
            overlayRenderer = null;
        }
        if (compositeRenderer != null) {
            compositeRenderer.clear();
            compositeRenderer = null;
        }
        if (ccdRenderer != null) {
            ccdRenderer.ccdFilter = null;
            // The CCD stage is torn down part by part: LUT, the adjust filters, then the overlay.
            ccdRenderer.lutStage.release();
            ccdRenderer.adjustStage.setAdjusts(null);
            ccdRenderer.overlayStage.release();
            ccdRenderer = null;
        }
        if (lightPaintingRenderer != null) {
            lightPaintingRenderer.releaseAll();
            lightPaintingRenderer = null;
            // Makes the next process redo the mode setup for the current modeIndex, so the rebuilt
            // light-mode renderers get their stages and flags again.
            modeChanged = true;
        }
        if (trailRenderer != null) {
            trailRenderer.releaseAll();
            trailRenderer = null;
        }
        // The Fuji chain drops its source and clears its composite and adjust stages.
        if (fujiRenderer != null) {
            fujiRenderer.source = null;
            fujiRenderer.compositeStage.clear();
            fujiRenderer.adjustStage.release2();
            fujiRenderer = null;
        }
        if (whiteBalanceRenderer != null) {
            // Only the white-balance stage's inner filter is released before the stage is dropped.
            if (whiteBalanceRenderer.filter != null) {
                whiteBalanceRenderer.filter.release();
                whiteBalanceRenderer.filter = null;
            }
            whiteBalanceRenderer = null;
        }
    }

    // 模式重置
    public boolean modeChanged = false;
    /**
     * -1 means no light mode, 0 means light painting and 1 means trail; onModeChanged sets it from
     * the camera's slow-shutter mode.
     */
    public int modeIndex = -1;

    /**
     * Leaves the active light mode. It clears any pending setup and either asks the light-painting
     * renderer to disable itself afterwards or marks the trail for reset and turns it off. It then
     * sets modeIndex to -1 so process stops applying either.
     */
    public void resetModeState() {
        modeChanged = false;

        if (modeIndex == 0) {
            MultiPassRenderer pr = lightPaintingRenderer;
            if (pr != null) {
                pr.disableAfter = true;
            }
        } else if (modeIndex == 1) {
            TrailRenderer sr = trailRenderer;
            if (sr != null) {
                sr.resetPending = true;
                sr.enabled = false;
            }
        }
        modeIndex = -1;
    }

    public void setRotation(int rotation) {
        // Wraps negatives and full turns: -90 gives 270 and 450 gives 90.
        this.rotation = (rotation + 360) % 360;
    }

    /**
     * Drops what the light modes have gathered once a result was taken, so the next frame starts
     * a new exposure: the light-painting cache and the trail are seeded again from that frame.
     */
    public void recycleResult() {
        // Only the cached texture is recycled; the light-painting renderer itself stays built.
        if (lightPaintingRenderer != null && lightPaintingRenderer.cachedTexture != null) {
            context.recycleTexture(lightPaintingRenderer.cachedTexture);
            lightPaintingRenderer.cachedTexture = null;
        }
        if (trailRenderer != null) {
            trailRenderer.historyValid = true;
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Runs a captured picture through the chain as the preview draws it, on a pbuffer current on
     * the calling thread, and returns what is read back; the input is recycled. The picture is
     * uploaded top row first, so the overlays are flipped as for VideoExportEnv's grab.
     */
    public static Bitmap processBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The pbuffer is created first so a GL context is current before the texture context and
        // stages touch GL.
        PbufferEgl pbuffer = new PbufferEgl();
        pbuffer.initPbuffer(width, height);
        OffscreenRenderer context = GlContextOps.getInstance();
        // A new pipeline has modeIndex -1, so no light mode runs over the still. paused and
        // disabled are false, so every other stage applies.
        FilterPipeline pipeline = new FilterPipeline(context);
        // mirrored maps to flipVertical on the overlay and CCD stages.
        pipeline.mirrored = true;
        GlTexture input = context.textureFromBitmap(bitmap);
        GlTexture output = pipeline.process(input, width, height);
        Bitmap result = output.toBitmap();
        // Both textures go back only after the readback into result.
        context.recycleTexture(input);
        context.recycleTexture(output);
        // Teardown releases the stages first, then the texture context and its shared instance,
        // and the pbuffer last, since the earlier steps still need its GL context.
        pipeline.release();
        context.release();
        GlContextOps.releaseInstance();
        pbuffer.release();
        // The caller's bitmap is recycled, so it must not be used after this returns.
        bitmap.recycle();
        return result;
    }

    public void onModeChanged() {
        // Only flags the change; process applies the setup on the next frame.
        modeChanged = true;
        modeIndex = CameraSettings.getInstance().getSlowShutterMode();
    }

}
