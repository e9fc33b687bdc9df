/*
 * Shows one Product handed over in the starting intent and returns the user's choice to the
 * caller. getStartData reads the product, a cart flag and a buy position, and closes at once when
 * the extras or the product are missing. setData then fills the name, price and image. Buy opens
 * the product link in an external viewer and, for cart launches that carry a position, reports
 * that position back. Later returns the product itself, and either button ends the activity.
 */
package com.solvorio.clientso.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvorio.clientso.R;
import com.solvorio.clientso.entities.Product;
import com.solvorio.clientso.utils.CSOLog;
import com.solvorio.clientso.utils.PriceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductActivity extends BaseActivity implements View.OnClickListener {
    public static final String ARG_DATA = "ARG_DATA";
    public static final String ARG_RESULT_DATA = "ARG_RESULT_DATA";
    public static final String ARG_IS_CART = "ARG_IS_CART";
    /**
     * Index supplied by the caller; it is read with -1 as the default, meaning none was given.
     */
    public static final String ARG_POSITION_BUY = "ARG_POSITION_BUY";
    private Button btnBuy, btnLater;
    private Product product;
    private TextView tvName, tvPrice;
    private ImageView ivShow;
    private boolean mIsCart = false;
    /**
     * Stays -1 unless ARG_POSITION_BUY was present; openWebView reports it only when it differs
     * from -1.
     */
    private int mPosiontionBuy = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        findView();
        // Runs after findView because setData writes into the views that findView looks up.
        getStartData();
    }

    private void findView() {
        ivShow = (ImageView) findViewById(R.id.iv_show_product);
        btnBuy = (Button) findViewById(R.id.btnBuy);
        btnLater = (Button) findViewById(R.id.btnLater);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        btnBuy.setOnClickListener(this);
        btnLater.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBuy:
                // product is non-null here, because getStartData finishes the activity whenever it
                // is missing.
                openWebView(product.getLink());
                break;
            case R.id.btnLater:
                resultData();
                break;
            default:
                break;
        }
    }

    private void getStartData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            product = (Product) extras.getSerializable(ARG_DATA);
            mIsCart = extras.getBoolean(ARG_IS_CART, false);
            mPosiontionBuy = extras.getInt(ARG_POSITION_BUY, -1);
            if (product != null) {
                setData();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void setData() {
        // A null or empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(product.getTitle())) {
            tvName.setText(product.getTitle());
        }
        // The price is turned into a string first, because PriceUtils formats from a string.
        tvPrice.setText(PriceUtils.convertFromStringToPrice(String.valueOf(product.getPrice()), true));
        ImageLoader.getInstance().displayImage(product.getImage(), ivShow);
        // Cart launches hide Later, leaving Buy as the only button that ends the screen.
        if (mIsCart) {
            btnLater.setVisibility(View.GONE);
        }
    }

    private void openWebView(String path) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(path));
        // The result must be set before finish. A cart launch with position 3 returns RESULT_OK
        // carrying 3, while other launches set no result here.
        if (mIsCart && mPosiontionBuy != -1) {
            Intent j = new Intent();
            j.putExtra(ARG_POSITION_BUY, mPosiontionBuy);
            setResult(RESULT_OK, j);
        }
        startActivity(i);
        finish();
    }

    private void resultData() {
        Intent i = new Intent();
        // Returns the whole Product as a Serializable extra under ARG_RESULT_DATA.
        i.putExtra(ARG_RESULT_DATA, product);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CSOLog.e("Sam", "onPause ProductActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        CSOLog.e("Sam", "onResume ProductActivity");
    }
}
