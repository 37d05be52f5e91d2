/*
 * Caches one loader per setting key and decode parameters. On each obtain call it also points the
 * shared RemoteSegmenter at the caller's context and tries to initialize its remote service.
 */
package app.segment;

import android.os.Bundle;
import android.os.IInterface;

import app.common.AnalyzerSetting;
import app.common.BaseAnalyzer;
import app.common.CacheKey;
import app.module.loader.SegmentationModule;
import app.segment.ipc.DecodeOptions;
import app.segment.remote.RemoteSegmenter;

import java.util.HashMap;
import java.util.Map;

public class SegmentationLoader extends BaseAnalyzer<SegmentationResult> {

    public DecodeParams params;
    public AnalyzerSetting options;
    public Bundle extras;

    // one loader per setting key and decode parameters
    public static Map<CacheKey<DecodeParams>, SegmentationLoader> instances = new HashMap<>();

    /**
     * Synchronized on the class because the static HashMap is not thread-safe. attachContext and
     * initService run on cache hits too, and initService's code is ignored because decode retries
     * initialization.
     */
    public static synchronized SegmentationLoader obtain(AnalyzerSetting options, DecodeParams params) {
        String key = options.getKey();
        CacheKey<DecodeParams> cacheKey = new CacheKey<>(key, params);
        SegmentationLoader loader = instances.get(cacheKey);
        if (loader == null) {
            loader = new SegmentationLoader(options, params);
            instances.put(cacheKey, loader);
        }
        RemoteSegmenter.Holder.instance.attachContext(options.context);
        DecodeOptions decodeOptions = new DecodeOptions(params.width, params.rotated, params.height, options.getBundle(), 1);
        SegmentationModule module = SegmentationModule.getInstance();
        IInterface interModule = module.getDelegate();
        RemoteSegmenter.Holder.instance.initService(decodeOptions, module, interModule);
        return loader;
    }

    /**
     * Extras are read once here, so a cached loader keeps the options and bundle of the first
     * obtain call for its key.
     */
    public SegmentationLoader(AnalyzerSetting options, DecodeParams params) {
        this.options = options;
        this.params = params;
        extras = options.getBundle();
    }
}
