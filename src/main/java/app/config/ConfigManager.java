/*
 * Loads the list of CpuBean entries from either a bundled asset or a downloaded copy in the works
 * config directory. It picks the source by comparing the version of the asset config.json with the
 * cached config.json, and it stores the winning Config in currentConfig. When
 * DeviceInfoCache.initialized is true, getCpuList also fetches the remote config.json
 * asynchronously. updateConfig then saves a newer Config and queues a download of the CPU list
 * file through DownloadManager2. The current call returns what it has already read, and the
 * downloaded list can only be picked up by a later getCpuList call.
 */
package app.config;

import android.os.Environment;
import android.text.TextUtils;

import app.deviceinfo.DeviceInfoCache;
import app.deviceinfo.callback.ResultCallback;
import app.net.request.JsonCallback;
import app.net.request.StringTypeReference;
import app.support.HttpManager;
import app.support.JsonUtil;
import app.support.PathCache;
import app.support.download.DownloadManager2;
import app.support.download.DownloadState2;
import app.support.download.FileDownloadCallback;
import app.util2.AppUtils;
import app.utils.UriUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.deviceinfo.config.Config;
import com.prilaren.deviceinfo.cpu.CpuBean;
import com.prilaren.utils.EncryptShaderUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ConfigManager {

    /**
     * The JVM creates INSTANCE when Holder is first accessed, and the private constructor leaves
     * this as the only instance.
     */
    public static class Holder {
        public static final ConfigManager INSTANCE = new ConfigManager();
    }

    /**
     * Set by each getCpuList call that finds a bundled config. updateConfig reads its version, so
     * it must be non-null before a non-null remote result arrives.
     */
    public Config currentConfig;

    public List<CpuBean> localCpus;
    public List<CpuBean> cachedCpus;
    public List<CpuBean> fallbackCpus;
    public List<CpuBean> bundledCpus;
    public List<CpuBean> loadedCpus;

    public List<CpuBean> remoteCpus;
    public List<CpuBean> pendingCpus;
    public List<CpuBean> updatedCpus;
    public List<CpuBean> staleCpus;
    public List<CpuBean> defaultCpus;
    public List<CpuBean> shaderCpus;

    private ConfigManager() {
    }

    /**
     * Returns an empty list when the bundled config.json cannot be read. Otherwise it returns the
     * list parsed from the chosen source, which is null when both the chosen read and the asset
     * fallback fail.
     */
    public final List<CpuBean> getCpuList(String cpuConfigKey) {
        String localFileName = "config.json";

        final List<CpuBean> cpuList = new ArrayList<>();
        String cacheFilePath = getConfigPath(localFileName);
        Config bundledConfig = readAssetConfig(localFileName, new TypeReference<Config>() {
        });
        // Null when the cached file is missing or unparsable, because readFileConfig swallows
        // errors. That sends the flow to the bundled branch.
        Config cachedConfig = readFileConfig(cacheFilePath, new TypeReference<Config>() {
        });
        if (bundledConfig == null) {
            return cpuList;
        }
        String localUrl = getConfigPath(cpuConfigKey);
        List<CpuBean> cpus;
        // The comparison is strict. With a cached version of 3 and a bundled version of 3 the
        // bundled asset wins, while cached 4 over bundled 3 reads the list from the file at
        // getConfigPath(cpuConfigKey).
        if (cachedConfig != null && cachedConfig.getVersion() > bundledConfig.getVersion()) {
            currentConfig = cachedConfig;
            cpus = readFileConfig(localUrl, new TypeReference<List<CpuBean>>() {
            });
        } else {
            currentConfig = bundledConfig;
            cpus = readAssetConfig(cpuConfigKey, new TypeReference<List<CpuBean>>() {
            });
        }
        // A missing or empty cached list falls back to the asset, but currentConfig stays as the
        // cached Config chosen above.
        if (cpus == null || cpus.size() == 0) {
            // 读取的bundle assets 内置的
            cpus = readAssetConfig(cpuConfigKey, new TypeReference<List<CpuBean>>() {
            });
        }
        if (DeviceInfoCache.initialized) {
            String requestUrl = getConfigUrl(localFileName);
            // cpuConfigKey is what updateConfig uses to build the remote address, and localUrl is
            // where it writes the downloaded list.
            ResultCallback<Config> resultCallback = (ResultCallback<Config>) result -> ConfigManager.this.updateConfig(cpuConfigKey, localUrl, result);
            // Maps an empty body or a parse failure to null, which updateConfig ignores.
            app.net.request.ResultCallback<String> jsonCallback = (app.net.request.ResultCallback<String>) result -> {
                if (TextUtils.isEmpty(result)) {
                    resultCallback.accept(null);
                    return;
                }
                try {
                    TypeReference<Config> typeReference = new TypeReference<Config>() {
                    };
                    resultCallback.accept(JsonUtil.fromJson(result, typeReference));
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                    resultCallback.accept(null);
                }
            };
            TypeReference<String> typeReference = new StringTypeReference();
            try {
                HttpManager manager = HttpManager.getInstance();
                // Lazily creates the OkHttpClient that DownloadManager2 also reuses.
                if (manager.client == null) {
                    manager.client = AppUtils.createHttpClient();
                }
                OkHttpClient client = manager.client;
                Request request = new Request.Builder()
                        .url(requestUrl)
                        .get()
                        .addHeader("User-Agent", AppConfig.getInstance().getUserAgent())
                        .addHeader("GX-OS", "2")
                        .build();
                // The request is enqueued, so the reply is handled on an OkHttp thread after
                // getCpuList has already returned.
                client.newCall(request).enqueue(new JsonCallback(requestUrl, jsonCallback, typeReference));
            } catch (Exception e) {
                // Errors raised while building or enqueuing the request are passed to
                // UriUtils.notifyError together with jsonCallback.
                UriUtils.notifyError(e, jsonCallback);
            }
        }
        return cpus;
    }

    /**
     * localFileName is only passed to getConfigUrl to build the download address, and cpuFileUrl
     * is the local path the download is written to. Nothing happens unless the result's version is
     * strictly higher than currentConfig's.
     */
    public void updateConfig(String localFileName, String cpuFileUrl, Config result) { // 更新本地的配置
        Config config = currentConfig;
        if (result != null && result.getVersion() > config.getVersion()) {
            String cacheFilePath = getConfigPath("config.json");
            String configJson = JsonUtil.toJson(result);
            File tempFile;
            File file = new File(cacheFilePath);
            // The JSON is written to this sibling temp file and then renamed over config.json. If
            // the write or the rename fails, the method stops and no CPU list download is queued.
            String tempPath = getConfigPath("config.json") + "temp";
            tempFile = new File(tempPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            if (AppUtils.writeStringToFile(configJson, tempPath)) {
                if (tempFile.renameTo(file)) {
                    String requestUrl = getConfigUrl(localFileName);
                    // Double-checked lazy creation of the shared DownloadManager2.
                    if (DownloadManager2.instance == null) {
                        synchronized (DownloadManager2.class) {
                            if (DownloadManager2.instance == null) {
                                DownloadManager2.instance = new DownloadManager2();
                            }
                        }
                    }
                    DownloadManager2 manager = DownloadManager2.instance;
                    // tasks is keyed by URL, and a null value still counts as present. A URL
                    // already queued is therefore skipped until FileDownloadCallback removes it.
                    if (!manager.tasks.containsKey(requestUrl)) {
                        Request request = new Request.Builder()
                                .url(requestUrl)
                                .addHeader("User-Agent", AppConfig.getInstance().getUserAgent())
                                .build();
                        manager.tasks.put(requestUrl, null);
                        // The state is keyed by the local path and stays ING until
                        // FileDownloadCallback records SUCCESS or FAIL.
                        manager.states.put(cpuFileUrl, DownloadState2.ING);
                        System.currentTimeMillis();
                        manager.client.newCall(request).enqueue(new FileDownloadCallback(manager, requestUrl, cpuFileUrl, null, "ConfigManager"));
                    }
                }
            }
        }
    }

    /**
     * Computes the works directory once and caches it in PathCache, then appends the name. For
     * example, "config.json" becomes baseDir + ".works/config/config.json".
     * DeviceInfoCache.appContext must be set before the first call.
     */
    public final String getConfigPath(String localFileName) {
        StringBuilder stringBuilder = new StringBuilder();
        if (PathCache.instance == null) {
            synchronized (PathCache.class) {
                if (PathCache.instance == null) {
                    PathCache.instance = new PathCache();
                }
            }
        }
        PathCache pathCache = PathCache.instance;
        String worksDir = pathCache.worksDir;
        if (worksDir == null || worksDir.equals("")) {
            final File fileDir = DeviceInfoCache.appContext.getExternalFilesDir("");
            final String state = Environment.getExternalStorageState();
            // Without mounted external storage the internal files dir is used.
            boolean flag = state.equals(Environment.MEDIA_MOUNTED) && fileDir != null;
            Environment.getExternalStorageDirectory().getAbsolutePath();
            File file;
            if (flag) {
                pathCache.baseDir = DeviceInfoCache.appContext.getExternalFilesDir("").getAbsolutePath() + File.separator + "AppInnerFiles" + File.separator;
            } else {
                pathCache.baseDir = DeviceInfoCache.appContext.getFilesDir().getAbsolutePath() + File.separator + "AppInnerFiles" + File.separator;
            }
            StringBuilder builder = new StringBuilder();
            pathCache.worksDir = builder.append(pathCache.baseDir).append(".works/config/").toString();
            file = new File(pathCache.worksDir);
            try {
                if (!file.exists()) {
                    file.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 确保配置目录存在
        try {
            // Runs on every call, so the directory is recreated if it was deleted after the path
            // was cached.
            File file = new File(pathCache.worksDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stringBuilder.append(pathCache.worksDir);
        stringBuilder.append(localFileName);
        return stringBuilder.toString();
    }

    /**
     * A null or empty address is returned unchanged. Otherwise the replacements run in order:
     * first the literal text, then the brand, then the model.
     */
    public final String getConfigUrl(String localFileName) {
        String requestUrl = AppConfig.getInstance().getUrl(true, localFileName); // 构建远程配置文件下载地址
        if (!TextUtils.isEmpty(requestUrl)) {
            // 将地址中的 null、手机厂商和设备型号替换为 a_deviceinfo
            requestUrl = requestUrl.replace("null", "a_deviceinfo");

            String brand = AppConfig.getInstance().deviceBrand;
            if (!TextUtils.isEmpty(brand)) {
                requestUrl = requestUrl.replace(brand, "a_deviceinfo");
            }
            String model = AppConfig.getInstance().deviceModel;
            if (!TextUtils.isEmpty(model)) {
                requestUrl = requestUrl.replace(model, "a_deviceinfo");
            }
        }
        return requestUrl;
    }

    // read local config
    public <T> T readAssetConfig(String assetName, TypeReference<T> typeReference) {
        // Any failure, such as a missing asset or bad JSON, is caught and logged, and null is
        // returned.
        try {
            String json = EncryptShaderUtil.instance.getShaderStringFromAsset(assetName);
            return JsonUtil.fromJson(json, typeReference);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // load json file data
    public <T> T readFileConfig(String filePath, TypeReference<T> typeReference) {
        // The bytes are decoded with the platform default charset. Empty content or any exception
        // yields null.
        try {
            byte[] array = EncryptShaderUtil.instance.getBinFromFullPath(filePath);
            String json = new String(array);
            if (!TextUtils.isEmpty(json)) {
                return JsonUtil.fromJson(json, typeReference);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
