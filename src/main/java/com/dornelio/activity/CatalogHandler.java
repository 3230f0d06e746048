/*
 * Receives the outcome of the catalog load and updates the AppCatalog screen on the handler's
 * thread. Any message hides the progress overlay and nulls it, so later messages skip that step.
 * Code 1 filters the apps, then either shows the thanks layout when none remain or distributes
 * them and refreshes all four adapters. Code 2 shows connection-lost, code 3 shows no-ads, and any
 * other code only hides the progress overlay.
 */
package com.dornelio.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CatalogHandler extends Handler {
	final AppCatalog activity;
	
    CatalogHandler(AppCatalog activity) {
        this.activity = activity;
    }
  
    @Override
    public void handleMessage(Message m) {
    	if(activity.progressDialog != null) {
    		activity.progressDialog.setVisible(false);
    		activity.progressDialog = null;
    	}
    	switch(m.what) {
    		case 1: {		// 加载成功
		     	activity.filterApps();
				
				// An empty list here means every loaded app was already installed.
				if(activity.apps.size() == 0) {
					activity.thanksLayout.setVisibility(View.VISIBLE);
					activity.contentLayout.setVisibility(View.GONE);
					return;
				} 
				// 分配应用到各个tab页
				activity.distributeApps();
				// 刷新各tab列表
				activity.adapterOne.notifyDataSetChanged();
				activity.adapterTwo.notifyDataSetChanged();
				activity.adapterThree.notifyDataSetChanged();
				activity.adapterFour.notifyDataSetChanged();
					
    			break;
    		}
    		
    		case 3: {		// 没有广告
    			activity.noAdsLayout.setVisibility(View.VISIBLE);
    			activity.contentLayout.setVisibility(View.GONE);
    			break;
    		}
    		
    		case 2: {		// 连接断开
				activity.connectionLostLayout.setVisibility(View.VISIBLE);
				activity.contentLayout.setVisibility(View.GONE);
    			break;
    		}
    	}
    }
}
