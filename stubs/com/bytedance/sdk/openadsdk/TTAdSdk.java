// Stand-in for the Pangle ad SDK's TTAdSdk (AAR not on Maven Central): init succeeds at once and a banner load hands back
// one local placeholder view; nothing is fetched or sent. Only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;

public final class TTAdSdk {
    private static boolean initSuccess;
    private static TTAdConfig config;
    private static TTAdManager adManager;

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static synchronized void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        config = adConfig;
        adManager = new LocalAdManager();
        initSuccess = true;
        if (callback != null) {
            callback.success();
        }
    }

    public static synchronized boolean isInitSuccess() {
        return initSuccess;
    }

    public static synchronized TTAdManager getAdManager() {
        return adManager;
    }

    public static synchronized void updateAdConfig(TTAdConfig adConfig) {
        if (config == null) {
            config = adConfig;
        } else if (adConfig != null) {
            config.data = adConfig.data;
        }
    }

    private static final class LocalAdManager implements TTAdManager {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new LocalAdNative(context);
        }
    }

    private static final class LocalAdNative implements TTAdNative {
        private final Context context;
        private final Handler handler = new Handler(Looper.getMainLooper());

        LocalAdNative(Context context) {
            this.context = context;
        }

        @Override
        public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            if (listener == null) {
                return;
            }
            handler.post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(
                    new LocalExpressAd(context, adSlot.expressViewWidth, adSlot.expressViewHeight))));
        }
    }

    /**
     * A plain grey view stands for the ad. It reports onAdShow when attached to a window, and a
     * tap on it acts as the dislike button.
     */
    private static final class LocalExpressAd implements TTNativeExpressAd {
        private static final int INTERACTION_TYPE_UNKNOWN = -1;

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final View view;
        private final float width;
        private final float height;
        private ExpressAdInteractionListener listener;
        private TTAdDislike.DislikeInteractionCallback dislikeCallback;
        private boolean destroyed;

        LocalExpressAd(Context context, float width, float height) {
            this.width = width;
            this.height = height;
            view = new View(context);
            view.setBackgroundColor(Color.LTGRAY);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!destroyed && listener != null) {
                        listener.onAdShow(v, INTERACTION_TYPE_UNKNOWN);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            view.setOnClickListener(v -> {
                if (!destroyed && dislikeCallback != null) {
                    dislikeCallback.onShow();
                    dislikeCallback.onSelected(0, "dislike", false);
                }
            });
        }

        @Override
        public void render() {
            handler.post(() -> {
                if (!destroyed && listener != null) {
                    listener.onRenderSuccess(view, width, height);
                }
            });
        }

        @Override
        public void destroy() {
            destroyed = true;
            listener = null;
            dislikeCallback = null;
        }

        @Override
        public void setSlideIntervalTime(int intervalTime) {
            // A single placeholder: nothing to rotate.
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
            this.dislikeCallback = callback;
        }
    }
}
