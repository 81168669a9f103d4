/*
 * Activity listing apps through AppManagerAdapter. Tapping an app row toggles it in the adapter
 * and swaps its check icon. The uninstall button instead reads the uninstall preferences: for each
 * app item whose package key is true there, it finishes this screen, starts the system uninstall
 * request and deletes that key. The editor used for deletions is created in onCreate, so remove
 * and save depend on onCreate having run first.
 */
package com.ralrobex.master.speed.appslock.lock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralrobex.master.speed.R;
import com.ralrobex.master.speed.appslock.appselect.AppManagerListEliment;
import com.ralrobex.master.speed.appslock.util.PrefUtils;

public class AppManagerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        AppManagerAdapter.OnEventListener  {

    private AppManagerAdapter mAdapter;
    AppManagerListEliment currentItem;
    private ListView mListView;
    private Toast mLockedToast;
    private Menu mMenu;
    /**
     * Single editor on the uninstall preferences; remove only stages deletions on it, and they
     * take effect when save passes it to PrefUtils.apply.
     */
    private SharedPreferences.Editor mEditor;
    public ImageView uninstallbtn;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
        setContentView(R.layout.app_manager_applist);
        mListView = (ListView) findViewById(R.id.lvAppList);


        mAdapter = new AppManagerAdapter(this);
        mAdapter.setOnEventListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mEditor = PrefUtils.uninsappsPrefs(this).edit();
        setTitle(R.string.fragment_title_apps);

        uninstallbtn = (ImageView) findViewById(R.id.uninstallbtn);
        uninstallbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request uninstall for every app marked in the preferences
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    currentItem = ((AppManagerListEliment) mAdapter.getItem(i));
                    if(currentItem.isApp()) {
                        // Packages with no stored entry default to false and are skipped.
                        if(PrefUtils.uninsappsPrefs(AppManagerActivity.this).getBoolean(currentItem.packageName, false)) {
                                // finish() does not end the loop, so every remaining item is still
                                // checked and one press can start several uninstall requests.
                                finish();
                            // The data URI is "package:" followed by the package name.
                            startActivity(new Intent(Intent.ACTION_UNINSTALL_PACKAGE).setData(Uri.parse("package:" + currentItem.packageName)));
                            // Removing and applying the key right after the request stops a later
                            // press from asking again for the same package.
                            remove(currentItem.packageName);
                            save();


                        }
                     }
                }



            }
        });

    }

    public void save()
    {
        PrefUtils.apply(mEditor);
    }



    /**
     * Varargs: with no arguments nothing is staged.
     */
    public void remove(String... packageName)
    {
        for (String s: packageName) {
            mEditor.remove(s);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Non-app rows are ignored; only app items can be toggled.
        AppManagerListEliment item = (AppManagerListEliment)mAdapter.getItem(i);
        if(item.isApp())
        {
            mAdapter.toggle(item);
            // The icon follows item.checked as it stands after toggle, on the tapped row's own
            // view.
            ImageView iv = (ImageView) view.findViewById(R.id.applist_item_check);
            iv.setImageResource(item.checked ? R.drawable.checkbutton : R.drawable.uncheck);

        }
    }


    /**
     * Empty implementations required by AppManagerAdapter.OnEventListener.
     */
    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onDirtyStateChanged(boolean isDirty) {

    }

    /**
     * Only logs the query.
     */
    public void onSearch(String search) {
        Log.d("AppsFragment", "onSearch (query=" + search + ")");

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.apps, menu);
        // The menu reference is kept, though updateMenuLayout does nothing with it.
        mMenu = menu;
        updateMenuLayout();
        return true;
    }
    private void updateMenuLayout() {

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
}
