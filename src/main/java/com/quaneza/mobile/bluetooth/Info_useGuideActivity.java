/*
 * Shows the user guide PDF inside a WebView. It loads a bundled viewer.html page and passes it the
 * PDF's asset URL as its file query parameter. The guide's language comes from the "language"
 * value that SQLTool reads. initWebView must run before the URL is loaded, because it assigns
 * pdfViewerWeb and turns on the settings the viewer page needs.
 */
package com.quaneza.mobile.bluetooth;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.quaneza.mobile.SQL.SQLTool;

public class Info_useGuideActivity extends Activity {

    ImageView back;
    WebView pdfViewerWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.use_guide);

        initView();
        initWebView();

        SQLTool sql_tool = new SQLTool(this);
        String language = sql_tool.readData("language");
        Log.v(" --- ", " ---- language --- "+language);
        // "zh_CN" picks the simplified guide, "zh_TW" or "zh_HK" picks the traditional one, and
        // any other value, including an empty one, picks the English guide. The comparison is
        // exact, so "zh-CN" falls through to English.
        String urlString = null;

        //判斷設備語言並動態切換語言
        if (language.equals("zh_CN")){
            urlString = "file:///android_asset/user_guide_sim.pdf";
        }else if (language.equals("zh_TW") || language.equals("zh_HK")){
            urlString = "file:///android_asset/user_guide_tra.pdf";
        }else {
            urlString = "file:///android_asset/user_guide_eng.pdf";
        }
        String pdfView = "file:///android_asset/viewer.html?file=";

        pdfViewerWeb.loadUrl(pdfView + urlString);
    }

    private void initView(){
        back = findViewById(R.id.tag_return);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initWebView(){
        pdfViewerWeb = findViewById(R.id.pdfWebView);
        WebSettings webSettings=pdfViewerWeb.getSettings();
        //支援javascript
        webSettings.setJavaScriptEnabled(true);
        //可以讀取assets目錄下的file
        webSettings.setAllowContentAccess(true);
        // The viewer page runs script and is itself loaded from a file URL, so it needs file
        // access, plus access from file URLs, to fetch the PDF asset named in its query.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        //設置可以支援縮放
        webSettings.setSupportZoom(true);
        //設置出現縮放工具
        webSettings.setBuiltInZoomControls(true);
        //隱藏縮放按鈕
        webSettings.setDisplayZoomControls(false);
        //擴大比例的縮放
        webSettings.setUseWideViewPort(true);
        //自適應螢幕
        webSettings.setLoadWithOverviewMode(true);
        //允許任意讀取assets下面的資源
        webSettings.setAllowUniversalAccessFromFileURLs(true);
    }

}
