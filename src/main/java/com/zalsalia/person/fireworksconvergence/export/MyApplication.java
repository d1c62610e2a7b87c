/*
 * Sets up app-wide state at startup. It keeps a static reference to itself, passes the saved
 * account text to the account manager, and initializes Fresco with a custom image pipeline config.
 */
package com.zalsalia.person.fireworksconvergence.export;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.zalsalia.person.fireworksconvergence.export.manager.AccountManager;
import com.zalsalia.person.fireworksconvergence.export.utils.ImageLoaderConfig;
import com.zalsalia.person.fireworksconvergence.export.utils.SharedPreferencesUtils;

public class MyApplication extends Application {
    public static MyApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getApplication returns this instance during the rest of onCreate and
        // afterwards.
        application=this;
        //读取Sp账号信息
        String userData = SharedPreferencesUtils.getString("storeInfo");
        //更新掌铺信息
        AccountManager.getInstance().updataUser(userData);
        //初始化Fresco缓存策略
        ImagePipelineConfig imagePipelineConfig = ImageLoaderConfig.getImagePipelineConfig(this);
        Fresco.initialize(this, imagePipelineConfig);
    }

    public static MyApplication getApplication(){
        return application;
    }
}
