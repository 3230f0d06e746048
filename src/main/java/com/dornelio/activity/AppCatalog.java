/*
 * Shows a full-screen catalog of promoted apps split across four swipeable tabs. onCreate checks
 * the network, builds the pager, attaches one AppAdapter per tab list, shows a progress overlay
 * and runs AdExchangeApi.loadMore on a new thread with the shared apps list and the handler.
 * CatalogHandler then calls filterApps, which removes installed apps and names the tabs from
 * distinct descriptions, and distributeApps, which splits apps into the per-tab lists and picks a
 * start page. Tab buttons and pager pages are kept in step through selectTab. onDestroy reports
 * the ids bound to rows and recycles the cached images.
 */
package com.dornelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dornelio.App;
import com.dornelio.adapter.AppAdapter;
import com.dornelio.adapter.PageAdapter;
import com.dornelio.ads.AdExchangeApi;
import com.dornelio.ads.AdType;
import com.dornelio.cache.AdData;
import com.dornelio.cache.ImageCache;
import com.dornelio.Colors;
import com.dornelio.Ids;
import com.dornelio.util.AppUtils;
import com.dornelio.Layouts;
import com.dornelio.ui.ProgressOverlay;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/**
 * 更多应用列表
 */
public class AppCatalog extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy; the adapters read it to get an inflater.
	 */
	private static AppCatalog instance;
	/**
	 * These static lists outlive an activity instance; shownAdIds collects the ad ids bound to
	 * rows until onDestroy reports and clears them.
	 */
	private static List shownAdIds = new ArrayList();
	/**
	 * pendingPackages is filled and cleared inside onDestroy. visitedPackages and reportedPackages
	 * are handed to openMarketAndReport on every row click, and because they are static they
	 * persist across activity instances.
	 */
	private static List pendingPackages = new ArrayList();
	private static List visitedPackages = new ArrayList();
	private static List reportedPackages = new ArrayList();
	
	private ViewPager pager;
	private Button tabButtonOne, tabButtonTwo, tabButtonThree, tabButtonFour;
	private LinearLayout tabLineOne, tabLineTwo, tabLineThree, tabLineFour;
	private String tabNameOne, tabNameTwo, tabNameThree, tabNameFour;
	private RelativeLayout progressLayout;
	/**
	 * Package-private so CatalogHandler can swap these layouts and clear progressDialog.
	 */
	RelativeLayout contentLayout, connectionLostLayout, noAdsLayout, thanksLayout;
	ProgressOverlay progressDialog;
	
	private ListView listOne, listTwo, listThree, listFour;
	AppAdapter adapterOne, adapterTwo, adapterThree, adapterFour;
	/**
	 * Synchronized because this list is handed to the background load thread and later read and
	 * pruned on the handler's thread.
	 */
	List apps = Collections.synchronizedList(new ArrayList());
	/**
	 * Each list is the live backing list of one AppAdapter, so rows appended by distributeApps
	 * appear only after notifyDataSetChanged.
	 */
	private List appsOne = new ArrayList(), appsTwo = new ArrayList(), 
    		appsThree = new ArrayList(), appsFour = new ArrayList(); // app集合
	/**
	 * Created during construction of the activity, so it is bound to that thread's looper and its
	 * messages run there.
	 */
	Handler handler = new CatalogHandler(this);
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
        App.init(this);
        // requestFeature must come before setContentView, or the platform throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(Layouts.more_activity);
        instance = this;
        
        contentLayout = (RelativeLayout)this.findViewById(Ids.moreContent);
        connectionLostLayout = (RelativeLayout)this.findViewById(Ids.moreConnectionLost);
        noAdsLayout = (RelativeLayout)this.findViewById(Ids.moreNoAds);
        thanksLayout = (RelativeLayout)this.findViewById(Ids.moreThanks);
        
        // 有网络连接时加载应用列表
    	if (AppUtils.isNetworkAvailable(this.getApplicationContext())) {  		 		
    		PageAdapter pagerAdapter = new PageAdapter(this);
    		// 获取控件
    		progressLayout = (RelativeLayout)this.findViewById(Ids.moreProcessProgressBar);
    		pager = (ViewPager)this.findViewById(Ids.pager);
    		pager.setAdapter(pagerAdapter);		
    		pager.setOnPageChangeListener(this);
    		
    		tabButtonOne = (Button)this.findViewById(Ids.tabButton1);
    		tabButtonOne.setOnClickListener(this);
    		tabButtonTwo = (Button)this.findViewById(Ids.tabButton2);
    		tabButtonTwo.setOnClickListener(this);
    		tabButtonThree = (Button)this.findViewById(Ids.tabButton3);
    		tabButtonThree.setOnClickListener(this);
    		tabButtonFour = (Button)this.findViewById(Ids.tabButton4);
    		tabButtonFour.setOnClickListener(this);   		

    		tabLineOne = (LinearLayout)this.findViewById(Ids.tabLine1);
    		tabLineTwo = (LinearLayout)this.findViewById(Ids.tabLine2);
    		tabLineThree = (LinearLayout)this.findViewById(Ids.tabLine3);
    		tabLineFour = (LinearLayout)this.findViewById(Ids.tabLine4);
    		
    		// PageAdapter inflates all four pages in its constructor, so these list views exist
    		// before the pager shows them.
    		listOne = pagerAdapter.getListOne();
    		listTwo = pagerAdapter.getListTwo();
    		listThree = pagerAdapter.getListThree();
    		listFour = pagerAdapter.getListFour();
    		
    		adapterOne = new AppAdapter(this, appsOne);
    		listOne.setAdapter(adapterOne);
    		listOne.setOnItemClickListener(this);
    		adapterTwo = new AppAdapter(this, appsTwo);
    		listTwo.setAdapter(adapterTwo);
    		listTwo.setOnItemClickListener(this);
    		adapterThree = new AppAdapter(this, appsThree);
    		listThree.setAdapter(adapterThree);
    		listThree.setOnItemClickListener(this);
    		adapterFour = new AppAdapter(this, appsFour);
    		listFour.setAdapter(adapterFour);
    		listFour.setOnItemClickListener(this);
    		
    		// 显示进度
    		progressDialog = new ProgressOverlay(this, progressLayout, "Loading...");
        	progressDialog.setVisible(true);
    		// The load runs off the UI thread. Its outcome arrives on handler as message code 1, 2
    		// or 3.
    		new Thread(loadTask).start();  		
    	} else {
    		connectionLostLayout.setVisibility(View.VISIBLE);
    		contentLayout.setVisibility(View.GONE);
    	}
    }
    
    public static AppCatalog getInstance() {
    	return instance;
    }
    
    public static List getShownAdIds() {
    	return shownAdIds;
    }
    
    /**
     * Collects distinct descriptions in first-seen order, and the first four become tab names and
     * labels. For example, descriptions Games, Tools, Games, News give three tabs: Games, Tools
     * and News. The fourth tab keeps its layout text and a null name. A fifth distinct description
     * gets no tab.
     */
    private void updateTabNames() {
    	List categories = new ArrayList();
    	for(int i = 0; i < apps.size(); i++) {
    		AdData ad = (AdData)apps.get(i);
    		String category = ad.getDescription();
    		if(!categories.contains(category)) {
    			categories.add(category);
    		}
    	}
    	String name;
    	if (categories.size() >= 1) {
			name = (String)categories.get(0);
			tabNameOne = name;
			tabButtonOne.setText(name);
		}
		if (categories.size() >= 2) {
			name = (String)categories.get(1);
			tabNameTwo = name;
			tabButtonTwo.setText(name);
		}
		if (categories.size() >= 3) {
			name = (String)categories.get(2);
			tabNameThree = name;
			tabButtonThree.setText(name);
		}
		if (categories.size() >= 4) {
			name = (String)categories.get(3);
			tabNameFour = name;
			tabButtonFour.setText(name);
		}
    }
    
	// 选中某个tab界面
    private void selectTab(int index) {

    	// Highlights the tab at index and dims the other three. An index outside 0..3 leaves every
    	// underline hidden.
    	LinearLayout tabLineArray[] = {tabLineOne, 
    			tabLineTwo, tabLineThree, tabLineFour};
    	Button tabButtonArray[] = {tabButtonOne, 
    			tabButtonTwo, tabButtonThree, tabButtonFour};
    	
    	int count = tabButtonArray.length;

    	for(int i = 0; i < count; i++) {
    		if(i == index) {
    			tabLineArray[i].setVisibility(View.VISIBLE);
    			tabButtonArray[i].setTextColor(getResources().getColor(Colors.app_categray_color));
    		} else {
    			tabLineArray[i].setVisibility(View.INVISIBLE);
    			tabButtonArray[i].setTextColor(getResources().getColor(Colors.tab_name_color));
    		}
    	}
    }
    
    // 按照app类型（即tab名称）分配app到不同集合中
    final void distributeApps() {
    	for(int i = 0; i < apps.size(); i++) {
    		AdData ad = (AdData)apps.get(i);
    		String category = ad.getDescription();			// Tab标题
    		if(tabNameOne != null && category.equals(tabNameOne)) {
    			appsOne.add(ad);
    		} else if(tabNameTwo != null && category.equals(tabNameTwo)) {
    			appsTwo.add(ad);
    		} else if(tabNameThree != null && category.equals(tabNameThree)) {
    			appsThree.add(ad);
    		} else if(tabNameFour != null && category.equals(tabNameFour)) {
    			appsFour.add(ad);
    		}
    	}
    	
    	selectInitialPage();		// 随机选一个tab作为初始界面
    }
    
    /**
     * Picks a random non-empty tab among the first three. The fourth tab is chosen only when those
     * are all empty and it has apps; otherwise page 0 is shown. For example, with appsOne empty
     * and appsTwo and appsThree filled, page 1 or page 2 is chosen at random.
     */
    private void selectInitialPage() {
    	List pages = new LinkedList();
    	if(!appsOne.isEmpty()) {
    		pages.add(0);
    	}
    	if(!appsTwo.isEmpty()) {
    		pages.add(1);
    	}
    	if(!appsThree.isEmpty()) {
    		pages.add(2);
    	}
    	Collections.shuffle(pages);
    	if(pages.size() > 0) {
    		// The list holds autoboxed Integers, and the cast unboxes the chosen page index.
    		pager.setCurrentItem((Integer)pages.get(0), true);
    	} else {
    		if(appsFour.size() == 0) {
    			pager.setCurrentItem(0, true);
    		} else {
    			pager.setCurrentItem(3, true);
    		}
        }
    }
    
    // 若某app已被安装，则不显示该app
    final void filterApps() {
    	// Tab names are taken after installed apps are removed, so a category whose apps are all
    	// installed gets no tab.
    	List installedPackages = AppUtils.getInstalledPackages(this);
    	// Uses the iterator's remove so the list can be pruned while walking it. Each ad id is
    	// compared against the installed package list.
    	Iterator it = apps.iterator();
    	while(it.hasNext()) {
    		if(installedPackages.contains(((AdData)it.next()).getId())) {
    			it.remove();
    		}
    	}
    	updateTabNames();
    }
    
	@Override
	public void onPageSelected(int position) {
		// Positions 0 to 3 map directly to tabs. Swiping keeps the highlighted button in step with
		// the page.
		if(position == 0) {
			selectTab(0);
		} else if(position == 1) {
			selectTab(1);
		} else if(position == 2) {
			selectTab(2);
		} else if(position == 3) {
			selectTab(3);
		}	
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	
	}
	

	@Override
	public void onClick(View v) {
		// Moves the pager and highlights the tab at once, without waiting for onPageSelected.
		if(v == tabButtonOne) {
			pager.setCurrentItem(0, true);
			selectTab(0);
		} else if(v == tabButtonTwo) {
			pager.setCurrentItem(1, true);
			selectTab(1);
		} else if(v == tabButtonThree) {
			pager.setCurrentItem(2, true);
			selectTab(2);
		} else if (v == tabButtonFour) {
			pager.setCurrentItem(3, true);
			selectTab(3);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points here, so a newer instance that has
		// already registered stays reachable.
		if (instance == this) {
			instance = null;
		}
		
		// Adds this package name once per shown id, so both lists passed to reportShow have equal
		// length. Both lists are cleared even if reporting throws, so the same ids are not sent
		// again.
		if(shownAdIds.size() > 0) {
			for(int i = 0; i < shownAdIds.size(); i++) {
				pendingPackages.add(this.getPackageName());
			}
			try {
				AdExchangeApi.reportShow(pendingPackages, shownAdIds, AdType.MORE);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pendingPackages.clear();
			shownAdIds.clear();
		}
		// Recycles the images of every app left after filtering.
		for(int i = 0; i < apps.size(); i++) {
			// 回收缓存图片
			ImageCache.recycle(((AdData)apps.get(i)).getLandscapeImage());
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// 根据当前tab索引，获得相应集合
		AdData ad;
		// The source list is chosen by the pager's current page, not by the parent view, so
		// position indexes that tab's list.
		if (pager.getCurrentItem() == 0) {
			ad = (AdData)appsOne.get(position);
		} else if (pager.getCurrentItem() == 1) {
			ad = (AdData)appsTwo.get(position);
		} else if (pager.getCurrentItem() == 2) {
			ad = (AdData)appsThree.get(position);
		} else {
			ad = (AdData)appsFour.get(position);
		}
		// 访问应用程序
		if(ad != null) {
			AppUtils.openMarketAndReport(this, ad.getUrl(), ad.getId(), 
					visitedPackages, reportedPackages, AdType.MORE);
		}
	}
	
	private Runnable loadTask = new Runnable() {
		public void run() {
			// Gives the shared apps list and the handler to the loader.
			AdExchangeApi.loadMore(100, apps, handler);
		}
	};
}
