/*
 * Hosts a news site inside a pull-to-refresh WebView and lets the user move between its sections
 * through a side drawer, a row of icon buttons and the options menu. onCreate reads the stored
 * script choice from the myDataStorage preferences and turns it into the cirilica path prefix,
 * which the navigation handlers append to the site address. The options menu turns push
 * notifications on or off by storing a flag and sending the GCM registration id to the server in a
 * background task. A live stream can replace the WebView in a VideoView; whether it plays depends
 * on provjera and placanjeVidea, strings that background tasks and the JavaScript bridge fill from
 * server replies and page HTML.
 */
package com.soldanor.rs2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gcm.GCMRegistrar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.io.BufferedReader;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint({ "NewApi", "JavascriptInterface" })
public class MainActivity extends Activity implements ExpandableListView.OnChildClickListener {
	int velicina = 10;
	WebView myWebView;
	final Context myApp = this;
	ImageButton zoom, zoomout;
	ImageButton pocetna,srbija,najnovije,najcitanije,foto,sport,magazin,region,svet;
	VideoView videoView;
	Button button;
	String inputLine;
	BufferedReader in;
	ProgressDialog progressDialog;
	// Holds only the digits of the payment-check reply from FetchTask3; when it equals "1",
	// pozoviVideo("0") opens the payment page instead of the stream.
	String placanjeVidea;
	TextView lblGCMMessage;
	MediaPlayer mediaPlayer;
	// Static, so the id outlives this activity instance for the life of the process; FetchTask and
	// FetchTask2 put it into their request query as kod.
	private static String regId;
	ProgressDialog pd;
	// Shared flag written by FetchTask, FetchTask2 and the JavaScript bridge; pozoviVideo and
	// onPageFinished play the stream only when it equals "1".
	String provjera;
	 private ShareActionProvider mShareActionProvider;
	 private PowerManager.WakeLock wakeLock;
	 ImageButton button8;
	 AsyncTask<Void, Void, Void> shareRegidTask;
	 AppUtil appUtil;
	 // While 1, the back key walks WebView history; onPageStarted sets it to 0 on the site's start
	 // address, so back then leaves the activity.
	 int nazad;
	 String pismo;
	 // Path segment "cirilica/" or empty, inserted after the site base in section URLs; many
	 // handlers recompute it from pismo just before loading.
	 String cirilica;
	 SharedPreferences prefs;
	 PullToRefreshWebView mPullRefreshWebView;
	 String slika;

    private DrawerLayout drawer;
    private ExpandableListView drawerList; 
    // Drawer data: groupItem holds the eight group titles and childItem holds one
    // ArrayList<String> per group at the same index; NewAdapter receives both lists.
    ArrayList<String> groupItem = new ArrayList<String>();
    ArrayList<Object> childItem = new ArrayList<Object>();
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		prefs = getSharedPreferences("myDataStorage",Context.MODE_PRIVATE);
		pismo = prefs.getString("pismo", "");
	    String pushPr = prefs.getString("notifikacije", "");
		nazad=1;
		// An empty notifikacije value means nothing was stored yet, so it becomes "upaljen":
		// notifications start enabled and onPrepareOptionsMenu shows the item checked.
		if(pushPr.length()>0){
            
		}else{
            SharedPreferences.Editor mEditor = prefs.edit();//Open the editor of SharedPreferences
            mEditor.putString("notifikacije","upaljen");//edit the value, you could edit another value here
            mEditor.commit();//Commit the Edit
            
		}
		
		// Computed here for the handlers that use it as is; pismo is not re-read at this point, so
		// a later change in preferences only reaches handlers that re-read it.
		if(pismo.equalsIgnoreCase("cirilica")){
			cirilica = "cirilica/";
		}else{
			cirilica = "";
		}
	        	    	        
	    zoom = (ImageButton) findViewById(R.id.btn_zoom);
		// Both zoom buttons call functions the loaded page must define; they stay hidden until
		// onPageFinished shows them for article pages.
		zoom.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				myWebView.loadUrl("javascript:povecajFont();");
			}
		}); 
		
		zoomout = (ImageButton) findViewById(R.id.btn_zoomout);
		zoomout.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				myWebView.loadUrl("javascript:smanjiFont();");
			}
		});  
		
		zoom.setVisibility(View.GONE);
		zoomout.setVisibility(View.GONE);
	    
	    LinearLayout li = (LinearLayout)findViewById(R.id.LinearniMeni);
	   		
	   	li.setBackgroundColor(Color.parseColor("#0982AF"));
		// Starting both flags at "0" means the equals checks in pozoviVideo never meet null before
		// any reply arrives.
		placanjeVidea = "0";
		provjera = "0";
		
		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.content_frame);
		// Tapping the content frame stores slika as "ucitao"; the check skips the write once that
		// value is already stored.
		rlayout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	 if(!prefs.getString("slika", "").equalsIgnoreCase("ucitao")){
		             SharedPreferences.Editor mEditor = prefs.edit();
		             mEditor.putString("slika","ucitao");
		             mEditor.commit();
		    	 }
		    }
		});
		
        mPullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
        
        if(pismo.equalsIgnoreCase("cirilica")){
        	mPullRefreshWebView.setPullLabel("Povuci prema dole za osvježavanje");
            mPullRefreshWebView.setRefreshingLabel("Osvježavanje...");
            mPullRefreshWebView.setReleaseLabel("Otpusti za osvježavanje");
        }else{
        	mPullRefreshWebView.setPullLabel("Povuci prema dole za osvježavanje");
            mPullRefreshWebView.setRefreshingLabel("Osvježavanje...");
            mPullRefreshWebView.setReleaseLabel("Otpusti za osvježavanje");
        }
        
        // PULL_FROM_START means only a downward pull from the top of the page triggers the refresh
        // gesture.
        mPullRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // All later navigation goes through this inner WebView rather than through the
        // pull-to-refresh wrapper.
        myWebView = mPullRefreshWebView.getRefreshableView();      
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setPluginState(PluginState.ON);
		// The sync manager must exist before cookies are used; startSync keeps WebView cookies
		// written to storage so a site session can survive restarts.
		CookieSyncManager.createInstance(MainActivity.this);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().setAcceptCookie(true);
		// Exposes the bridge to page scripts as window.HTMLOUT; the scripts injected by FetchTask3
		// and onPageFinished call its showHTML with the page markup.
		myWebView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
		myWebView.setBackgroundColor(Color.TRANSPARENT);
		// The custom client drives the progress bar, the zoom buttons and the nazad flag on every
		// page load.
		myWebView.setWebViewClient(new myWebViewClient());
		webSettings.setJavaScriptEnabled(true);		
		videoView = (VideoView)findViewById(R.id.videoView1);
		lblGCMMessage = (TextView) findViewById(R.id.lblGCMMessage);
		// Registered here and unregistered in onDestroy; the receiver shows the message carried by
		// Config.SHOW_MESSAGE broadcasts.
		registerReceiver(broadcastReceiver, new IntentFilter(Config.SHOW_MESSAGE));
		videoView.setVisibility(View.GONE);
		myWebView.setVisibility(View.VISIBLE);
		
		
		// The cast holds only if the manifest declares AppUtil as the application class; otherwise
		// it throws ClassCastException.
		appUtil = (AppUtil)getApplicationContext();
        // Registers only while the static id is empty; GCM registration finishes asynchronously,
        // so registerGCM may still return an empty id, and then the next onCreate tries again.
        if(TextUtils.isEmpty(getRegId()))
        {
            setRegId(registerGCM());
        }
		
		Bundle extras = getIntent().getExtras();
		// A caller, for example a notification, can pass a page address in the adresa extra; it is
		// loaded instead of the start page.
		if (extras != null && extras.getString("adresa") != null) {
			
		    String URL = extras.getString("adresa");
		    myWebView.loadUrl(URL);

		}else{	
			if(pismo.equalsIgnoreCase("cirilica")){
	    		myWebView.loadUrl("http://www.newsportal.example/a");
	    		}else{
	    			myWebView.loadUrl("http://www.newsportal.example/a");
	    		}
		}		

        // Both lists must be filled before initDrawer, which passes them to the adapter and
        // expands groups 3 to 7.
        setGroupData();
        setChildGroupData();
		     
		initDrawer();
		// Groups 0 to 2 have no children: they load their page, close the drawer and return true
		// to consume the click. For groups 3 to 7 the listener returns false, so the list expands
		// or collapses them and onChildClick handles the choice.
		drawerList.setOnGroupClickListener(new OnGroupClickListener() {           
        	@Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
        			
                    if(pismo.equalsIgnoreCase("cirilica")){
            			cirilica = "cirilica/";
            		}else{
            			cirilica = "";
            		}
                    
                    if(groupPosition!=3 && groupPosition!=4 && groupPosition!=5 && groupPosition!=6 && groupPosition!=7){
	                    // Each branch shows the WebView and hides and stops the VideoView before
	                    // loading, so a playing stream never keeps running behind a page.
	                    if(groupPosition == 0){
	                    	myWebView.setVisibility(View.VISIBLE);
	                        videoView.setVisibility(View.GONE);
	                        videoView.stopPlayback();
	                        myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica);
	                    }else if(groupPosition == 1){
	                    	myWebView.setVisibility(View.VISIBLE);
	                        videoView.setVisibility(View.GONE);
	                        videoView.stopPlayback();
	                        myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"danas.php");
	                    }else if(groupPosition == 2){
	                    	myWebView.setVisibility(View.VISIBLE);
	                        videoView.setVisibility(View.GONE);
	                        videoView.stopPlayback();
	                        myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"najcitanije.php");
	                    }else if(groupPosition == 3){
	                    	myWebView.setVisibility(View.VISIBLE);
	                        videoView.setVisibility(View.GONE);
	                        videoView.stopPlayback();
	                        myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"srbija.php");
	                    }else if(groupPosition == 4){
	                    	myWebView.setVisibility(View.VISIBLE);
	                        videoView.setVisibility(View.GONE);
	                        videoView.stopPlayback();
	                        myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"region.php");
	                    }else if(groupPosition == 5){
	                    	myWebView.setVisibility(View.VISIBLE);
	                        videoView.setVisibility(View.GONE);
	                        videoView.stopPlayback();
	                        myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"svet.php");
	                    }else if(groupPosition == 6){
	                    	myWebView.setVisibility(View.VISIBLE);
	                        videoView.setVisibility(View.GONE);
	                        videoView.stopPlayback();
	                        myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"magazin.php");
	                    }
	                    else if(groupPosition == 7){
	                    	myWebView.setVisibility(View.VISIBLE);
	                        videoView.setVisibility(View.GONE);
	                        videoView.stopPlayback();
	                        myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"sport.html");
	                    }
	                    else{
	                    	new FetchTask3().execute();	
	                    }
	                    drawer.closeDrawer(drawerList);
		                return true;
		                }
		                return false;
	        }
        });
		
		Button buttonZoom = (Button) findViewById(R.id.button1);
		buttonZoom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Replaces the custom client, so after this click page loads no longer update the
				// progress bar, the zoom buttons or nazad; the chrome client is what lets the
				// JavaScript alert appear as a dialog.
				myWebView.setWebViewClient(new WebViewClient());
				myWebView.setWebChromeClient(new WebChromeClient());
				myWebView.loadUrl("javascript:alert('Ovo je neki tekst')");
			}


		});
		// The menu button and imageView2 both open the drawer from the left edge.
		ImageButton button_meni = (ImageButton) findViewById(R.id.meni_lijevo);
		button_meni.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				drawer.openDrawer(Gravity.LEFT);
			}
		});	
		
		ImageView imgView = (ImageView) findViewById(R.id.imageView2);
		imgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				drawer.openDrawer(Gravity.LEFT);
			}
		});	
		
		pocetna= (ImageButton) findViewById(R.id.meniVijesti);
		// Uses cirilica as last computed, while the buttons below recompute it from pismo before
		// loading.
		pocetna.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v){
				myWebView.setVisibility(View.VISIBLE);
	            videoView.setVisibility(View.GONE);
	            videoView.stopPlayback();
				myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica);
			}
		});
		
		region= (ImageButton) findViewById(R.id.meniZabava);
		region.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v){
				myWebView.setVisibility(View.VISIBLE);
	            videoView.setVisibility(View.GONE);
	            videoView.stopPlayback();
				myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/region.html");
			}
		});
		
		srbija= (ImageButton) findViewById(R.id.meniSport);
		srbija.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v){
				myWebView.setVisibility(View.VISIBLE);
	            videoView.setVisibility(View.GONE);
	            videoView.stopPlayback();
                // pismo itself is not re-read from preferences here, only turned into the prefix
                // again.
                if(pismo.equalsIgnoreCase("cirilica")){
        			cirilica = "cirilica/";
        		}else{
        			cirilica = "";
        		}
				myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/srbija.html");
			}
		});
				
		magazin= (ImageButton) findViewById(R.id.onlineTv);
		magazin.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v){
				myWebView.setVisibility(View.VISIBLE);
	            videoView.setVisibility(View.GONE);
	            videoView.stopPlayback();
                if(pismo.equalsIgnoreCase("cirilica")){
        			cirilica = "cirilica/";
        		}else{
        			cirilica = "";
        		}
				myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/magazin.html");
			}
		});
		
		svet= (ImageButton) findViewById(R.id.meniProgram);
		svet.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v){
				myWebView.setVisibility(View.VISIBLE);
	            videoView.setVisibility(View.GONE);
	            videoView.stopPlayback();
                if(pismo.equalsIgnoreCase("cirilica")){
        			cirilica = "cirilica/";
        		}else{
        			cirilica = "";
        		}
				myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/svet.html");
			}
		});
		
		sport= (ImageButton) findViewById(R.id.msport);
		sport.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v){
				myWebView.setVisibility(View.VISIBLE);
	            videoView.setVisibility(View.GONE);
	            videoView.stopPlayback();
                if(pismo.equalsIgnoreCase("cirilica")){
        			cirilica = "cirilica/";
        		}else{
        			cirilica = "";
        		}
				myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/sport.html");
			}
		});
		
		foto= (ImageButton) findViewById(R.id.mfoto);
		foto.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v){
				myWebView.setVisibility(View.VISIBLE);
	            videoView.setVisibility(View.GONE);
	            videoView.stopPlayback();
                if(pismo.equalsIgnoreCase("cirilica")){
        			cirilica = "cirilica/";
        		}else{
        			cirilica = "";
        		}
				myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"foto.html");
			}
		});
		
		ImageButton share = (ImageButton) findViewById(R.id.refresh);
		// On a page under the app's section of the site, shares the title plus a link with that
		// section prefix swapped for the site root; on any other page it shares the site address
		// with a fixed subject. getUrl must be non-null, so a page must already have started
		// loading.
		share.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v){
				if(myWebView.getUrl().contains("http://www.newsportal.example/a/")){
					String naslov = myWebView.getTitle();
					// For example a page at a/vesti/sport.html under the site is shared as
					// vesti/sport.html under the site root, a link that opens outside the app's
					// section.
					String url = myWebView.getUrl().replace("http://www.newsportal.example/a/", "http://www.newsportal.example/");
					String poruka = naslov+"\n \n"+url;
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		        	sharingIntent.setType("text/plain");
		        	sharingIntent.putExtra(Intent.EXTRA_TEXT,poruka);
		        	startActivity(Intent.createChooser(sharingIntent, "Share via"));
				}else{
					String naslov = "newsportal.example | Internet medij";
					String url = "www.newsportal.example";
					String poruka = "\n \n"+url;	
		        	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		        	sharingIntent.setType("text/plain");
		        	sharingIntent.putExtra(Intent.EXTRA_SUBJECT,naslov);
		        	sharingIntent.putExtra(Intent.EXTRA_TEXT,poruka);
		        	startActivity(Intent.createChooser(sharingIntent, "Share via"));
				}
			}
		});
		
		ImageButton pocetna= (ImageButton) findViewById(R.id.kucica);
		pocetna.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
				myWebView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                videoView.stopPlayback();
                    
                    // Re-reads pismo from preferences, so a script change saved meanwhile also
                    // reaches the handlers that use pismo afterwards.
                    pismo = prefs.getString("pismo", "");
                    
                    if(pismo.equalsIgnoreCase("cirilica")){
                    	myWebView.loadUrl("http://www.newsportal.example/a/");
                    }else{
                    	myWebView.loadUrl("http://www.newsportal.example/a/");
                    }
                
              }
		 });
	}
	
    // Builds the drawer from groupItem and childItem, makes this activity the child-click handler
    // and expands the five groups that have children. The expandGroup indices need at least eight
    // groups, which setGroupData supplies.
    private void initDrawer(){
    	drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ExpandableListView) findViewById(R.id.left_drawer);       
        drawerList.setAdapter(new NewAdapter(this, groupItem, childItem));
		drawerList.setOnChildClickListener(this);
		drawerList.expandGroup(3);
		drawerList.expandGroup(4);
		drawerList.expandGroup(5);
		drawerList.expandGroup(6);
		drawerList.expandGroup(7);
    }
    
	// Fills the drawer's group titles
    public void setGroupData(){
    	// The titles are rebuilt after clear, so calling this again never duplicates groups; their
    	// order must match the groupPosition numbers used by both click handlers.
    	prefs = getSharedPreferences("myDataStorage",Context.MODE_PRIVATE);
    	pismo = prefs.getString("pismo", "");
    	groupItem.clear();
    	if(pismo.equalsIgnoreCase("cirilica")){
    		groupItem.add("  POČETNA");
    		groupItem.add("  NAJNOVIJE");
    		groupItem.add("  NAJČITANIJE");
    		groupItem.add("  SRBIJA");
    		groupItem.add("  REGION");
    		groupItem.add("  SVET");
    		groupItem.add("  MAGAZIN");
    		groupItem.add("  SPORT");
    	}else{
    		groupItem.add("  POČETNA");
    		groupItem.add("  NAJNOVIJE");
    		groupItem.add("  NAJČITANIJE");
    		groupItem.add("  SRBIJA");
    		groupItem.add("  REGION");
    		groupItem.add("  SVET");
    		groupItem.add("  MAGAZIN");
    		groupItem.add("  SPORT");
    	
    	}
    }

    //from here we getting our child data for array items
    public void setChildGroupData(){
    	// Reloads pismo itself, so it can run without onCreate having set the field first.
    	prefs = getSharedPreferences("myDataStorage",Context.MODE_PRIVATE);
    	pismo = prefs.getString("pismo", "");
    	// Clearing first keeps childItem at exactly eight entries, one per group, in the same
    	// order as groupItem.
    	childItem.clear();
    	if(pismo.equalsIgnoreCase("cirilica")){
            //Add Child Items for array menu 1
        	        	
        	ArrayList<String> child = new ArrayList<String>();
        	// Empty lists for the first three groups make them plain links with nothing to expand.
        	childItem.add(child); //we just setting our child object value to parent here.

    	    //then object 2 to parent row 2
    	    ArrayList<String> child2 = new ArrayList<String>();
    	    childItem.add(child2); //parent 2
    	    
    	    ArrayList<String> child3 = new ArrayList<String>();
    	    childItem.add(child3); //parent 3
    	    
    	    //parent 4
       	    ArrayList<String> child7_ = new ArrayList<String>();
    	    // Child order must match childPosition in onChildClick: here 0 Društvo, 1 Ekonomija, 2
    	    // Zanimljivo, 3 Politika.
    	    child7_.add("Društvo");
    	    child7_.add("Ekonomija");
    	    child7_.add("Zanimljivo");
    	    child7_.add("Politika");
    	    childItem.add(child7_); //parent 4
    	    
    	    
    	    //parent 5
          	ArrayList<String> child8 = new ArrayList<String>();
    	    // Indices 0 to 2 map to the bih, hrvatska and crnagora pages in onChildClick.
    	    child8.add("BiH");
    	    child8.add("Hrvatska");
    	    child8.add("Crna Gora");
    	    childItem.add(child8); //parent 5
    	    
    	    
    	    //parent 6
           	ArrayList<String> child9 = new ArrayList<String>();
    	    // Order differs from group 3: Zanimljivo is 0, Društvo 1 and Politika 2, matching the
    	    // svet URLs in onChildClick.
    	    child9.add("Zanimljivo");
    	    child9.add("Društvo");
    	    child9.add("Politika");
    	    childItem.add(child9); //parent 6

    	    //parent 7
    	    ArrayList<String> child10 = new ArrayList<String>();
    	    // Nine entries, indices 0 to 8, each mapped to its own magazin page in onChildClick.
    	    child10.add("Showbiz");
    	    child10.add("Lljubav i seks");
    	    child10.add("Lifestyle");
    	    child10.add("Muzika");
    	    child10.add("Film");
    	    child10.add("Zdravlje");
    	    child10.add("Porodica");
    	    child10.add("Auto moto");
    	    child10.add("Tehnologija");
    	    childItem.add(child10); //parent 7
    	    
    	    
    	    //parent 8
    	    ArrayList<String> child11 = new ArrayList<String>();
    	    child11.add("Fudbal");
    	    child11.add("Košarka");
    	    child11.add("Tenis");
    	    child11.add("Ostali sportovi");
    	    childItem.add(child11); //parent 8
    	}else{
    	      //Add Child Items for array menu 1
            	
    	        
    	    ArrayList<String> child = new ArrayList<String>();
    	    childItem.add(child); //we just setting our child object value to parent here.

    	    //then object 2 to parent row 2
    	    ArrayList<String> child2 = new ArrayList<String>();
    	    childItem.add(child2); //parent 2
    	    
    	    ArrayList<String> child3 = new ArrayList<String>();
    	    childItem.add(child3); //parent 3
    	    
    	    //parent 4
       	    ArrayList<String> child7_ = new ArrayList<String>();
    	    child7_.add("Društvo");
    	    child7_.add("Ekonomija");
    	    child7_.add("Zanimljivo");
    	    child7_.add("Politika");
    	    childItem.add(child7_); //parent 4
    	    
    	    
    	    //parent 5
          	ArrayList<String> child8 = new ArrayList<String>();
    	    child8.add("BiH");
    	    child8.add("Hrvatska");
    	    child8.add("Crna Gora");
    	    childItem.add(child8); //parent 5
    	    
    	    
    	    //parent 6
           	ArrayList<String> child9 = new ArrayList<String>();
    	    child9.add("Zanimljivo");
    	    child9.add("Društvo");
    	    child9.add("Politika");
    	    childItem.add(child9); //parent 6

    	    //parent 7
    	    ArrayList<String> child10 = new ArrayList<String>();
    	    child10.add("Showbiz");
    	    child10.add("Lljubav i seks");
    	    child10.add("Lifestyle");
    	    child10.add("Muzika");
    	    child10.add("Film");
    	    child10.add("Zdravlje");
    	    child10.add("Porodica");
    	    child10.add("Auto moto");
    	    child10.add("Tehnologija");
    	    childItem.add(child10); //parent 7
    	    
    	    
    	    //parent 8
    	    ArrayList<String> child11 = new ArrayList<String>();
    	    child11.add("Fudbal");
    	    child11.add("Košarka");
    	    child11.add("Tenis");
    	    child11.add("Ostali sportovi");
    	    childItem.add(child11); //parent 8
    	}
    }

	// Maps the (group, child) pair to a section page: re-reads pismo, rebuilds the prefix, stops
	// any stream and loads the page, then closes the drawer and returns true to consume the click.
	// A child index with no own branch falls back to the section page; for example group 7 child 5
	// would load the sport section page.
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
			// Uses the prefs field set in onCreate or in setGroupData, so it needs one of them to
			// have run first.
			pismo = prefs.getString("pismo", "");

		    if(pismo.equalsIgnoreCase("cirilica")){
				cirilica = "cirilica/";
			}else{
				cirilica = "";
			}
		
			if(groupPosition == 3){
				if(childPosition == 0){
					
		        	myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/srbija/drustvo.html");
		            
				}else if(childPosition == 1){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/srbija/ekonomija.html");
		            
				}else if(childPosition == 2){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/srbija/zanimljivo.html");
		            
				}else if(childPosition == 3){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/srbija/politika.html");
		            
				}else{		   
					myWebView.setVisibility(View.VISIBLE);
				    videoView.setVisibility(View.GONE);
				    videoView.stopPlayback();
				    myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/srbija.html");
				    
				}
			}
			
			if(groupPosition == 4){
				if(childPosition == 0){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/region/bih.html");
		            
				}else if(childPosition == 1){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/region/hrvatska.html");
		            
				}else if(childPosition == 2){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/region/crnagora.html");
		            
				}else{		   
					myWebView.setVisibility(View.VISIBLE);
				    videoView.setVisibility(View.GONE);
				    videoView.stopPlayback();
				    myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/region.html");
				    
				}
			}
			
			
			if(groupPosition == 5){
				if(childPosition == 0){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/svet/zanimljivo.html");
		            
				}else if(childPosition == 1){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/svet/drustvo.html");
		            
				}else if(childPosition == 2){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/svet/politika.html");
		            
				}else{		   
					myWebView.setVisibility(View.VISIBLE);
				    videoView.setVisibility(View.GONE);
				    videoView.stopPlayback();
				    myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/svet.html");
				    
				}
			}
			
			
			if(groupPosition == 6){
				if(childPosition == 0){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/magazin/showbiz.html");
		            
				}else if(childPosition == 1){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/magazin/ljubaviseks.html");
		            
				}else if(childPosition == 2){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/magazin/lifestyle.html");
		            
				}else if(childPosition == 3){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/magazin/muzika.html");
		            
				}
				else if(childPosition == 4){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/magazin/film.html");
		            
				}
				else if(childPosition == 5){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/magazin/zdravlje.html");
		            
				}
				else if(childPosition == 6){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/magazin/porodica.html");
		            
				}
				else if(childPosition == 7){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/magazin/automoto.html");
		            
				}
				else if(childPosition == 8){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/magazin/tehnologija.html");

				}
				else{		   
					myWebView.setVisibility(View.VISIBLE);
				    videoView.setVisibility(View.GONE);
				    videoView.stopPlayback();
				    myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/magazin.html");
				    
				}
			}
			
			if(groupPosition == 7){
				if(childPosition == 0){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/sport/fudbal.html");
		            
				}else if(childPosition == 1){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/sport/kosarka.html");
		            
				}else if(childPosition == 2){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/sport/tenis.html");
		            
				}else if(childPosition == 3){
					myWebView.setVisibility(View.VISIBLE);
		            videoView.setVisibility(View.GONE);
		            videoView.stopPlayback();
		            myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/sport/ostalisportovi.html");
		            
				}
				else{		   
					myWebView.setVisibility(View.VISIBLE);
				    videoView.setVisibility(View.GONE);
				    videoView.stopPlayback();
				    myWebView.loadUrl("http://www.newsportal.example/a/"+cirilica+"vesti/sport.html");
				    
				}
			}
			

		// Runs for every group, including ones no branch matched, so any child click closes the
		// drawer.
		drawer.closeDrawer(drawerList);
		return true;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//Inflate the menu;this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.meni, menu);
		// Returning true makes the inflated menu show.
		return true;

	}

	
    private void setShareIntent(Intent shareIntent) {
        // Does nothing while no provider has been set.
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(shareIntent);
        }
    }
    
    // Runs before each menu display, so the check mark always reflects the stored notifikacije
    // flag, including a value that a failed FetchTask or FetchTask2 restored.
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
    	super.onPrepareOptionsMenu(menu);
    	
    	SharedPreferences prefs = getSharedPreferences("myDataStorage",Context.MODE_PRIVATE);
    	String notifikacije = prefs.getString("notifikacije", "");
    	pismo = prefs.getString("pismo", "");
    	
    	if(pismo.equalsIgnoreCase("cirilica")){
    		menu.findItem(R.id.zanotifikacije).setTitle("Aktivirane");
    		menu.findItem(R.id.item1).setTitle("Notifikacije");
    	}else{
    		   menu.findItem(R.id.zanotifikacije).setTitle("Aktivirane");
    		   menu.findItem(R.id.item1).setTitle("Notifikacije");
    	}
    	
    	// Only "upaljen", in any letter case, checks the item; "ugasen" or an empty value unchecks
    	// it.
    	if(notifikacije.equalsIgnoreCase("upaljen")){
    		menu.findItem(R.id.zanotifikacije).setChecked(true);
    	}else{
    		menu.findItem(R.id.zanotifikacije).setChecked(false);
    	}

        return true;

    }
	// The item's current check state sets the direction: checked turns notifications off by
	// storing "ugasen" and sending sta=0 via FetchTask, unchecked turns them on by storing
	// "upaljen" and sending sta=1 via FetchTask2. The flag is committed before the request, and
	// the task's onPostExecute writes the opposite value back if the request fails.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean handled = true;
		SharedPreferences prefs = getSharedPreferences("myDataStorage",Context.MODE_PRIVATE); //Open SharedPreferences
		SharedPreferences.Editor mEditor = prefs.edit();//Open the editor of SharedPreferences

		switch (item.getItemId()) {

		case R.id.zanotifikacije:
			if(item.isChecked()){
				item.setChecked(false);
				mEditor.putString("notifikacije","ugasen"); //edit the value, you could edit another value here
	            mEditor.commit();//Commit the Edit
				//gasimo notifikacije
				FetchTask fetch = new FetchTask();
		    	fetch.execute();	    						
			}else{
				item.setChecked(true);
  				mEditor.putString("notifikacije","upaljen"); //edit the value, you could edit another value here
	            mEditor.commit();//Commit the Edit
				//paljenje notifikacija
	        	FetchTask2 fetch = new FetchTask2();
		    	fetch.execute();
			}
			break;
		default:
			// Any other item goes to the platform's default handling, whose result is returned.
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}
	
	// The HTMLOUT bridge registered in onCreate is a MyJavaScriptInterface instance, so page
	// scripts reach showHTML and not this method; this one only logs the value.
	@JavascriptInterface
	public void onData(String value){
		Log.e("STAAAA", value);
	}
	
	public void otvoriURL(String URL){
		// Like every WebView call, this must run on the UI thread.
		myWebView.loadUrl(URL);
	}
	
	 public String registerGCM() {
			Log.e("Registracija", "Ulazi u metodu registerGCM");
	        String SENDER_ID = "YOUR_GCM_SENDER_ID";
	        // Both checks throw when the device or the manifest lacks what GCM needs, which would
	        // end onCreate.
	        GCMRegistrar.checkDevice(this);
	        GCMRegistrar.checkManifest(this);
	        
	        String regId = GCMRegistrar.getRegistrationId(this);
	        // An id already stored by GCMRegistrar is reused; only an empty one triggers register,
	        // which completes asynchronously, so the id read right after may still be empty.
	        if (TextUtils.isEmpty(regId)) {
                GCMRegistrar.register(this, SENDER_ID);
                regId = GCMRegistrar.getRegistrationId(this);
            }
	        
	        Log.e("Registracija", "Izlazi iz metode registerGCM");	
	        
	        return regId;
	    }
	 


	  // Decides how to show the live stream. pr "0", from FetchTask3, plays with a buffering
	  // dialog when provjera is "1", loads the payment page when placanjeVidea is "1", and
	  // otherwise plays at once; any other pr plays only when provjera is "1". For example pr "0",
	  // provjera "0" and placanjeVidea "1" open the payment page.
	  public void pozoviVideo(String pr){
	       if(pr.equals("0")){
	         if(provjera.equals("1")){ 
	                
	             // The dialog uses the activity context because a dialog needs an activity window;
	             // onPrepared dismisses it once the stream is ready.
	             pd = new ProgressDialog(myApp);
	                pd.setMessage( "Buffering....." );
	                pd.show();      

	                
	                videoView.setVisibility(View.VISIBLE);
	                myWebView.setVisibility(View.GONE);
	videoView.setVideoPath("http://tvstream.broadcaster.example/hls-live/livepkgr/_definst_/liveevent/livestream.m3u8");	                videoView.setVideoURI(Uri.parse("http://tvstream.broadcaster.example/hls-live/livepkgr/_definst_/liveevent/livestream.m3u8"));

	videoView.setMediaController(new MediaController(this));	videoView.requestFocus();			                		                                              
	   // Starting waits for preparation, so the buffering dialog stays up until the stream can
	   // actually play.
	   videoView.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener()        
	   {
	   	
	       @Override
	       public void onPrepared(MediaPlayer mp)
	        {
	       	Log.e("dasdasdasdas", "Usao u prepared");
	               videoView.start();
	               pd.dismiss();
	        }     

	  } );	                  
	       
	         }
	         else if (placanjeVidea.equals("1")){
	        	 myWebView.setVisibility(View.VISIBLE);
	             videoView.setVisibility(View.GONE);
	             videoView.stopPlayback();
	             myWebView.loadUrl("http://www.broadcaster.example/mobile/placanje");
	         }else{
	        	 myWebView.setVisibility(View.GONE);
	             videoView.setVisibility(View.VISIBLE);
	videoView.setVideoPath("http://tvstream.broadcaster.example/hls-live/livepkgr/_definst_/liveevent/livestream.m3u8");             videoView.setVideoURI(Uri.parse("http://tvstream.broadcaster.example/hls-live/livepkgr/_definst_/liveevent/livestream.m3u8"));
	             videoView.setMediaController(new MediaController(this));
	          videoView.requestFocus();
            // VideoView records the start request and begins once the stream is prepared, so the
            // isPlaying value logged next may still be false.
            videoView.start();

  Log.e("sfdfsdfsdfs",""+videoView.isPlaying());
	         }
	         }else{
	        	 if(provjera.equals("1")){
	                videoView.setVisibility(View.VISIBLE);
	                myWebView.setVisibility(View.GONE);
				videoView.setVideoPath("http://tvstream.broadcaster.example/hls-live/livepkgr/_definst_/liveevent/livestream.m3u8");                videoView.setVideoURI(Uri.parse("http://tvstream.broadcaster.example/hls-live/livepkgr/_definst_/liveevent/livestream.m3u8"));
	                videoView.setMediaController(new MediaController(this));
	             videoView.requestFocus();
               videoView.start();
	
	     Log.e("sfdfsdfsdfs123",""+videoView.isPlaying());
	        	}
	         }
	       
	  }
	 

	// Static accessors over the shared id; onCreate uses them to decide whether to register.
	public static String getRegId() {
        return regId;
    }

    public static void setRegId(String newRegId) {
        regId = newRegId;
    }

	 
	    // Releases any lock this field still holds first, so at most one is held through it. The
	    // flags turn the screen on at acquire and keep it lit for a while after release.
	    public void acquireWakeLock(Context context) {
	        if (wakeLock != null)
	            wakeLock.release();
	 
	        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	 
	        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "WakeLock");
	        wakeLock.acquire();
	    }
	 
	    // Handles Config.SHOW_MESSAGE: wakes the screen, appends the message to lblGCMMessage,
	    // shows it in a long toast, then releases the lock and clears the field so the next
	    // acquire starts fresh. The intent must carry extras, or getExtras returns null and the
	    // call on it throws.
	    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	 
	            // Showing received message
	            final String newGCMMessage = intent.getExtras().getString(Config.EXTRA_MESSAGE);
	            acquireWakeLock(getApplicationContext());
	            lblGCMMessage.append(newGCMMessage + "\n");
	            Toast.makeText(getApplicationContext(), "Message: " + newGCMMessage, Toast.LENGTH_LONG).show();
	   
	            if (wakeLock != null) wakeLock.release();
	            wakeLock = null;
	            
	        }
	    };
	 
	@Override
	protected void onDestroy() {
	    // Cancels the task only if one was assigned; a running task is interrupted because cancel
	    // gets true.
	    if (shareRegidTask != null) {
	        shareRegidTask.cancel(true);
	    }
	 
	    // Unregister receiver
	    try {
	    	   // Both calls share one try, so if unregisterReceiver throws, GCMRegistrar.onDestroy
	    	   // is skipped as well; super.onDestroy still runs afterwards.
	    	   unregisterReceiver(broadcastReceiver);
	    	   GCMRegistrar.onDestroy(this);
	       }
	       catch (Exception e){
	    	   Log.e("UnRegister ", e.getMessage());
	       }
	 
	       super.onDestroy();
	}
	    
	    //Class FetchTask
		public class FetchTask extends AsyncTask<Void, Void, String> {

	        /**
	         * Runs on a background thread: sends a GET to the activation endpoint with the static
	         * regId and sta=0, stores the reply body in provjera and returns it. Any error returns
	         * null, including a status of 300 or more, which BasicResponseHandler turns into an
	         * exception.
	         */
	        @Override
	        protected String doInBackground(Void... params) {
	            try {
	                DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
	                HttpGet localHttpGet = new HttpGet("http://www.newsportal.example/android/Aktivacija.php?kod="+ MainActivity.regId +"&sta=0");
	                BasicResponseHandler localBasicResponseHandler = new BasicResponseHandler();
	                String result = (String) localDefaultHttpClient.execute(localHttpGet, localBasicResponseHandler);
	                // provjera is shared with the video logic, so this reply also decides whether
	                // pozoviVideo later plays the stream.
	                provjera = result;
	                return provjera;
	            } catch (Exception e) {
	                e.printStackTrace();
	                return null;
	            }
	        }
	        
	        /**
	         * Runs on the UI thread; writing "upaljen" back lets onPrepareOptionsMenu show the
	         * item checked again the next time the menu opens.
	         */
	        @Override
	        protected void onPostExecute(String result) {
	        	// the server still holds the old setting
	        	if(result == null) prefs.edit().putString("notifikacije","upaljen").commit();
	        	
	       	    
	        }
	    }
		
		//Class FetchTask2
		public class FetchTask2 extends AsyncTask<Void, Void, String> {

	        /**
	         * Same request as FetchTask but with sta=1, sent when the user turns notifications on;
	         * the reply also overwrites provjera.
	         */
	        @Override
	        protected String doInBackground(Void... params) {
	            try {
	                DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
	                HttpGet localHttpGet = new HttpGet("http://www.newsportal.example/android/Aktivacija.php?kod="+ MainActivity.regId +"&sta=1");
	                BasicResponseHandler localBasicResponseHandler = new BasicResponseHandler();
	                String result = (String) localDefaultHttpClient.execute(localHttpGet, localBasicResponseHandler);
	                provjera = result;
	                Log.e("fsdfdsfsdfsd", provjera);
	                return provjera;
	            } catch (Exception e) {
	                e.printStackTrace();
	                return null;
	            }
	        }
	        
	        /**
	         * A null result writes back "ugasen", the opposite of what onOptionsItemSelected had
	         * just stored.
	         */
	        @Override
	        protected void onPostExecute(String result) {
	        	// the server still holds the old setting
	        	if(result == null) prefs.edit().putString("notifikacije","ugasen").commit();
	       	    
	        }
	    }

		// Queries the stream server's payment check and keeps only the digits of the reply in
		// placanjeVidea; for example a reply "ok 1" becomes "1", while "10" stays "10" and does
		// not match "1". Any error returns null.
		public class FetchTask3 extends AsyncTask<Void, Void, String> {

	        @Override
	        protected String doInBackground(Void... params) {
	            try {
	                DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
	                HttpGet localHttpGet = new HttpGet("http://www.broadcaster.example/mobile/provjeraPlacanje");
	                BasicResponseHandler localBasicResponseHandler = new BasicResponseHandler();
	                String result = (String) localDefaultHttpClient.execute(localHttpGet, localBasicResponseHandler);
	                
	                placanjeVidea = result;
	                placanjeVidea = placanjeVidea.replaceAll("\\D+","");
	                return placanjeVidea;

	            } catch (Exception e) {
	                e.printStackTrace();
	                
	                return null;
	            }
	        }
	        
	        @Override
	        protected void onPostExecute(String result) {
	        	
	        	// Only after a successful check: injects a script that sends the page HTML to
	        	// showHTML, which may itself call pozoviVideo("1"), then calls pozoviVideo("0") at
	        	// once. loadUrl does not wait for the script, so pozoviVideo("0") sees provjera as
	        	// it was before the HTML arrives.
	        	if(result!=null){
	        		myWebView.loadUrl("javascript:window.HTMLOUT.showHTML(''+document.getElementsByTagName('html')[0].innerHTML+'');");
	    	    	 pozoviVideo("0");        		
	        		Log.e("Provjera za video", placanjeVidea);
	        		Log.e("Provjera", provjera);
	        	}
	        	
	       	    
	        }
	    }
		
		// Receives the page HTML from JavaScript and reads the check flag from its start
				class MyJavaScriptInterface
				{
				
					/**
					 * Takes the first 35 characters of the markup, keeps their digits and stores
					 * them in provjera; only the exact result "1" starts the stream through
					 * pozoviVideo("1"). For example a prefix whose only digit is 1 yields "1",
					 * while digits 1 and 0 yield "10" and do nothing. Markup shorter than 35
					 * characters makes substring throw.
					 */
					public void showHTML(String html)
					{
						 String s = html.substring(0,35);
						 provjera = s.replaceAll("\\D+","");
						 if(provjera.equals("1")){
							 pozoviVideo("1");
						 }

					}
					
				}
	
	@Override
	public void onBackPressed() {
		 // With history and nazad at 1, stops the stream and steps back one page;
		 // super.onBackPressed is then called in every case.
		 if (myWebView.canGoBack() && nazad==1) {
			videoView.stopPlayback();
			myWebView.goBack();
		    myWebView.stopLoading();
		    }
		 super.onBackPressed();


	}
	
	//Custom WebViewClient Class
	private class myWebViewClient extends WebViewClient {
       
		/**
		 * Shows the progress bar and resets nazad to 1, hiding the zoom buttons unless the new URL
		 * is under the articles path. An exact match with the site's start address sets nazad to
		 * 0, so back no longer walks history from there.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);	      
			nazad = 1;
			if(!url.contains("/a/vesti/")){
			zoom.setVisibility(View.GONE);
			zoomout.setVisibility(View.GONE);
		}
			if(url.equals("http://www.newsportal.example/a") || url.equals("http://www.newsportal.example/a"))
			{
				nazad=0;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Hides the progress bar and stops any stream after every finished load. On the
			// payment page it asks the bridge for the HTML and plays when provjera is "1"; loadUrl
			// returns before the script runs, so these checks read the value left by earlier
			// replies, and showHTML checks again once the HTML arrives. Article pages show the
			// zoom buttons.
			findViewById(R.id.progressBar1).setVisibility(View.GONE);	
			videoView.stopPlayback();
			if(url.contains("/mobile/placanje")){
				myWebView.loadUrl("javascript:window.HTMLOUT.showHTML(''+document.getElementsByTagName('html')[0].innerHTML+'');");
                if(provjera.equals("1")){
                   pozoviVideo("1");
                }else{
              	  myWebView.loadUrl("javascript:window.HTMLOUT.showHTML(''+document.getElementsByTagName('html')[0].innerHTML+'');");
                           if(provjera.equals("1")){
                              pozoviVideo("1");
                           }
                }
			}else if(url.contains("/a/vesti/"))
			{
				zoom.setVisibility(View.VISIBLE);
				zoomout.setVisibility(View.VISIBLE);
			}
	    }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean handled = true;
	    // Consumes the back key to step back in WebView history while there is history and nazad
	    // is 1; any other key, and back on the start page, goes to default handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack() && nazad==1) {
	        myWebView.goBack();
	        return true;
	    } else {
	        handled = super.onKeyDown(keyCode, event);
	    }
	    return handled;
	}
}
