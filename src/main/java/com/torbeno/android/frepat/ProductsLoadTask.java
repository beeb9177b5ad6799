/*
 * Loads a customer's sold-product cache off the UI thread and stores it on the activity.
 * doInBackground runs loadProducts, which resets the activity's product collections, queries by
 * company and customer, and closes the database. onPostExecute then runs showProducts on the UI
 * thread to fill both collections from the result.
 */
package com.torbeno.android.frepat;

import android.os.AsyncTask;
import android.util.Log;

import com.torbeno.android.frepat.adapter.ProductItem;
import com.torbeno.android.frepat.om.Products;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

class ProductsLoadTask extends AsyncTask<Integer, Integer, List> {
    
    final QueryNotUploadFragment owner;
    ProductsLoadTask(QueryNotUploadFragment fragment){
        owner = fragment;
        
    }

    /**
     * params[0] is the company ID and params[1] the customer ID, so execute needs at least two
     * values.
     */
    protected List loadProducts(Integer... params) {
        Log.d(QueryNotUploadFragment.TAG, "ShowProductsListTask execute...");
        // Each run replaces both collections, so an earlier load's items never mix in.
        // cachedCustomerId receives params[1].
        owner.activity.cachedProducts = new ArrayList<>();
        owner.activity.soldProducts = new TreeSet<>();
        owner.activity.cachedCustomerId = params[1];
        // The lock is the TreeSet just assigned. showProducts locks the same object unless another
        // load has replaced it in the meantime.
        synchronized (owner.activity.soldProducts) {
            Products p = new Products();
            p.setCompanyID(params[0]);
            p.setCustomerID(params[1]);
            List l = p.getProductsBySellCacheXML(owner.database);
            // The database is closed as soon as the query returns, before the list is handed back.
            owner.database.close();
            return l;
        }                
    }

    protected void showProducts(List l) {
        Log.d(QueryNotUploadFragment.TAG, "ShowProductsListTask finishing query...");
        synchronized (owner.activity.soldProducts) {
            // A null list throws here. Serial IDs go into a TreeSet, so duplicates collapse there
            // while cachedProducts keeps every item.
            for (ProductItem i : (List<ProductItem>) l) {
                owner.activity.cachedProducts.add(i);
                owner.activity.soldProducts.add(i.getSerialId());
            }                
        }
    }

    /**
     * publishProgress is not called in this task, so this method and onProgressUpdate receive no
     * values from it.
     */
    protected void updateProgress(Integer... progress) {
        // do nothing
    }
    
    @Override
    protected List doInBackground(Integer... params) {
        return loadProducts(params);
    }

    @Override
    protected void onPostExecute(List result) {
        showProducts(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

}
