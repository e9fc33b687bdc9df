/*
 * Shared base for the shop-browsing fragments, holding helpers they call: a scroll hook for a
 * floating button, conversion of WebShopData's parallel lists into Product objects, a fixed-length
 * loading overlay, and alert dialogs. WebShopData keeps image, title, link and price as separate
 * lists, where index i across them describes one product. getProduct reads one index, and
 * getListProduct walks every index up to the count getSize picks. onPause hides the progress
 * dialog so it does not stay up after the screen is left.
 */
package com.solvorio.clientso.fragment;

import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.solvorio.clientso.R;
import com.solvorio.clientso.customView.RecycleViewCustomScroll;
import com.solvorio.clientso.data.WebShopData;
import com.solvorio.clientso.dialog.AlertDialogFragment;
import com.solvorio.clientso.entities.Product;

import java.util.ArrayList;

public class ShopFragment extends BaseFragment{
    /**
     * The scroll listener decides when to call show or hide. show slides the button back to its
     * resting place, and hide moves it down by its own height plus the fab_bottom dimension in
     * pixels. A null fab makes both do nothing.
     */
    public void setFloatingAction(RecyclerView recyclerView, final View fab) {
        recyclerView.addOnScrollListener(new RecycleViewCustomScroll() {
            @Override
            public void show() {
                if (fab != null) {
                    fab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                }
            }

            @Override
            public void hide() {
                if (fab != null) {
                    int fabMargin = getResources().getDimensionPixelSize(R.dimen.fab_bottom); // get the absolute value (i.e. in pixels) of the margin
                    fab.animate().translationY(fab.getHeight() + fabMargin).setInterpolator(new AccelerateInterpolator(2)).start();
                }
            }
        });
    }

    /**
     * Builds one product from index position of each parallel list. A null or too-short list
     * leaves that field unset. Returns null only when webShopData is null.
     */
    public Product getProduct(int position, WebShopData webShopData){
        Product product = new Product();
        if(webShopData == null) {
            product = null;
        } else {
            if (webShopData.getImage() != null && webShopData.getImage().size() > position) {
                product.setImage(webShopData.getImage().get(position));
            }
            if (webShopData.getTitle() != null && webShopData.getTitle().size() > position) {
                product.setTitle(webShopData.getTitle().get(position));
            }
            if (webShopData.getLink() != null && webShopData.getLink().size() > position) {
                product.setLink(webShopData.getLink().get(position));
            }
            if (webShopData.getPrice() != null && webShopData.getPrice().size() > position) {
                product.setPrice(webShopData.getPrice().get(position));
            }
        }
        return product;
    }

    public void showADDialog(final View view){
        // The overlay is not tied to any request: the view is hidden and the progress dialog shown
        // for a fixed 4000 ms, then the view is shown again. The no-argument Handler binds to the
        // calling thread's Looper, so this must be called from a thread that has one, such as the
        // main thread.
        view.setVisibility(View.INVISIBLE);
        showProgressDialog();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                view.setVisibility(View.VISIBLE);
            }
        }, 4000);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideProgressDialog();
    }

    public void showDialogNoInternet() {
        // The dialog is given no action listener, so tapping OK triggers no callback in this
        // fragment.
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(
                null,
                getString(R.string.text_no_internet),
                "OK",
                null,
                null,
                null
        );
        dialogFragment.show(getActivity().getSupportFragmentManager(), "");
    }

    public void showDialogNoData() {
        // The positive button's callback calls back(), so acknowledging the no-data message leaves
        // the screen; the other callbacks do nothing.
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(
                null,
                getString(R.string.text_no_data),
                "OK",
                null,
                null,
                new AlertDialogFragment.OnAlertDialogActionListener() {

                    @Override
                    public void OnPositiveClicked(DialogFragment dialog) {
                        back();
                    }

                    @Override
                    public void OnNegativeClicked(DialogFragment dialog) {

                    }

                    @Override
                    public void OnNeutralClicked(DialogFragment dialog) {

                    }

                    @Override
                    public void OnDialogDismiss(DialogFragment dialog) {

                    }
                }
        );
        dialogFragment.show(getActivity().getSupportFragmentManager(), "");
    }

    protected ArrayList<Product> getListProduct(WebShopData webShopData){
        ArrayList<Product> listResult = new ArrayList<>();
        for (int i = 0; i < getSize(webShopData); i ++){
            listResult.add(getProduct(i, webShopData));
        }
        return listResult;
    }

    /**
     * Takes the smallest of the image, title and price list sizes, so every index has all three;
     * the link list is not counted. If that minimum is 0, the image count is used instead. For
     * example, sizes 5, 5 and 0 give 5 products with no price set, because getProduct skips short
     * lists, while sizes 4, 6 and 5 give 4.
     */
    private int getSize(WebShopData webShopData){
        int sizeImage = webShopData.getImage().size();
        int sizeTitle = webShopData.getTitle().size();
        int sizePrice = webShopData.getPrice().size();
        int results = 0;
        results = sizeImage < sizeTitle ? sizeImage : sizeTitle;
        results = results < sizePrice ? results : sizePrice;
        results = results == 0 ? sizeImage : results;
        return results;
    }
}
