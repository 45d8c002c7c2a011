/*
 * Downloads the side navigation menu definition, sorts it and publishes it through
 * StadiaCacheMain.navMenuItems, but only when the whole parse succeeds. doInBackground turns each
 * key of the menu object into one NavigationMenuItem, using the key as its id and copying only the
 * fields present. onPostExecute runs on the UI thread, so the shared cache is swapped there and
 * not from the background thread. No result event is posted; only NoInternet goes on the bus, for
 * network errors.
 */
package com.ixvorix.stvv.rest;

import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.NavigationMenuItem;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get menu items of side navigation menu
 */
public class RestNavigationMenuItemsAsync extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Collected in the background and installed as the cache only on success, so a failed fetch
	 * keeps the previous menu.
	 */
	private ArrayList<NavigationMenuItem> navMenuItems = new ArrayList<NavigationMenuItem>();
	
	@Override
	protected Boolean doInBackground(Void... params) {
		boolean flag = true;
		try{
			HashMap<String, String> paramsx = new HashMap<String, String>();
			paramsx.put("a", "extended_menu");
			paramsx.put("app_id", "YOUR_APP_ID");
			
			String response =  HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.APP_URL, paramsx, 1);
			if(response != null && response.trim().length() > 0)
			{
				JSONObject jsonObject = new JSONObject(response);
				if(jsonObject.getString("success") != null && "true".equalsIgnoreCase(jsonObject.getString("success")))
				{
					if (jsonObject.has("menu")) {
						JSONObject menuObject = jsonObject.getJSONObject("menu");
						//Iterate over all the json keys
						Iterator<String> iter = menuObject.keys();
						String key;
						NavigationMenuItem menuItem;
						JSONObject jObjectType;
						while(iter.hasNext()){
							//Get current key name
						    key = iter.next();
						    menuItem = new NavigationMenuItem();
						    menuItem.setId(key);
						    
						    //Get details for each key
						    jObjectType = menuObject.getJSONObject(key);
						    // Each value must itself be a JSON object, or getJSONObject throws and
						    // the whole menu fails. Fields that are absent leave the item's
						    // defaults untouched.
						    if (jObjectType.has("order")) {
						    	menuItem.setOrder(jObjectType.getInt("order"));
					        }
					        
					        if (jObjectType.has("title")) {
					        	menuItem.setTitle(jObjectType.getString("title"));
					        }
					        
					        if (jObjectType.has("display")) {
					        	menuItem.setDisplay(jObjectType.getBoolean("display"));
					        }
					        
					        if (jObjectType.has("type")) {
					        	menuItem.setType(jObjectType.getString("type"));
					        }
					        
					        if (jObjectType.has("url")) {
					        	menuItem.setUrl(jObjectType.getString("url"));
					        }
					        
						    // Items are added in key iteration order. That order is not used as
						    // the final menu order.
						    navMenuItems.add(menuItem);
						}
					} else {
						// A successful response without a menu key counts as failure.
						flag = false;
					}
				} else {
					flag = false;
				}
				
			} else {
				flag = false;
			}
		}
		catch (MalformedURLException e) {
			flag = false;
			Log.e("SC_DB", "RestNavigationMenuItemsAsync1: " +  e.getMessage());
		}
		catch (IOException e) {
			BusProvider.getInstance().post(new NoInternet(true));
			flag = false;
			Log.e("SC_DB", "RestNavigationMenuItemsAsync2: " +  e.getMessage());
		}
		catch (JSONException e)
		{
			flag = false;
			Log.e("SC_DB", "RestNavigationMenuItemsAsync3: " +  e.getMessage());
		}
		catch (ParseException e)
		{
			flag = false;
			Log.e("SC_DB", "RestNavigationMenuItemsAsync4: " +  e.getMessage());
		}

		return flag;
	}
	
	@Override
    protected void onPostExecute(Boolean result) {
		// On failure nothing is stored, and the partially filled list is discarded with the task.
		if(result)
		{
			// JSON object keys carry no order, so the list is sorted by NavigationMenuItem's own
			// natural ordering before it becomes the shared menu.
			Collections.sort(navMenuItems);
			StadiaCacheMain.navMenuItems = navMenuItems;
		}      
    }

}
