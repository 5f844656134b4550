package app.ui;

import com.prilaren.procamera.activity.HDRPreviewActivity;
import com.risingcabbage.hd.camera.cn.R;

import app.camera.ValueCallback;
import app.util.ToastUtils;

/**
 * Shows the centered "HDR saved" toast from the string resource when a successful save result arrives.
 */
public class HdrSaveCallback implements ValueCallback<Boolean> {
  public HdrSaveCallback(HDRPreviewActivity context) {
  }


  @Override
  public void accept(Boolean success) {
    if (Boolean.TRUE.equals(success)) {
      ToastUtils.showCenterToastRes(R.string.hdr_successfully_saved);
    }
  }
}
