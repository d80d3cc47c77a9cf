/*
 * Shows a product lookup screen: the user types or scans a product number, the fragment posts a
 * ProductsEvent on the app bus, and the @Subscribe handlers fill the views from the event that
 * comes back. Three containers (empty, loading, product) act as a screen state, and the private
 * show/hide helpers keep only one of them visible at a time. Tag buttons built by loadTags open a
 * dialog that is only filled and shown once a ProductTagsEvent for that tag is handled in
 * tagDetail. The fields tagInfoDialog, tagInfoLayout and currentProductId carry state from one
 * handler to the next.
 */
package com.zalralix.ebkit.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.adapters.RelatedProductAdapter;
import com.zalralix.ebkit.db.ProductTag;
import com.zalralix.ebkit.db.RelatedProduct;
import com.zalralix.ebkit.events.ProductInfoEvent;
import com.zalralix.ebkit.events.ProductTagsEvent;
import com.zalralix.ebkit.events.ProductsEvent;
import com.zalralix.ebkit.utils.EbkitApp;
import com.zalralix.ebkit.utils.Utils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ProdInfoFragment extends BaseFragment implements View.OnClickListener {



    private View v;
    @BindView(R.id.barcode)
    EditText barcode;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.product_code)
    TextView product_code;
    @BindView(R.id.item_sid)
    TextView item_sid;
    @BindView(R.id.dc_quantity)
    TextView dc_quantity;
    @BindView(R.id.price1)
    TextView price1;
    @BindView(R.id.price2)
    TextView price2;

    @BindView(R.id.case_quantity)
    TextView case_quantity;
    @BindView(R.id.price_status)
    TextView price_status;
    @BindView(R.id.price_status_container)
    LinearLayout price_status_container;

    @BindView(R.id.product_info)
    TextView product_info;

    @BindView(R.id.empty_container)
    LinearLayout empty_container;

    @BindView(R.id.dcs)
    TextView dcs;

    @BindView(R.id.product_tags_layout)
    LinearLayout product_tags_layout;

    @BindView(R.id.product_img)
    ImageView product_img;

    @BindView(R.id.loading_container)
    LinearLayout loading_container;

    @BindView(R.id.product_container)
    LinearLayout product_container;

    @BindView(R.id.pcn_search)
    Button pcn_search;




    private String productInfo;

    /**
     * Copy of the barcode text taken just before each search, because the EditText is cleared
     * right after.
     */
    private String scannedItem;

    private String imageUrl;

    private String priceStatus;

    /**
     * Set by both productsSearch and productInfo, and read in tagDetail to drop the current
     * product from the related list.
     */
    private String currentProductId;
    /**
     * Passed to RelatedProductAdapter so that it holds a reference back to this fragment.
     */
    private ProdInfoFragment fragmentInstance = this;

    /**
     * Description popup
     */
    Dialog tagInfoDialog;
    /**
     * Inflated again on every tag click; tagDetail reads it, so a tag must be clicked before its
     * status 3 ProductTagsEvent can be shown.
     */
    View tagInfoLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the returned view is added to the container by the
        // fragment machinery, not here.
        v = inflater.inflate(R.layout.product_info, container,false);
        // Fills every @BindView field from v; the fields stay null until this runs, so no view
        // code may run before onCreateView.
        ButterKnife.bind(this,v);

        FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.add_section);




        return v;
    }

    /**
     * Runs on every onResume, so each return to the fragment sets the listeners again and resets
     * the screen to the empty state.
     */
    private void initViews(){
        barcode.requestFocus();


        barcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;
                try {
                    // Accepts the keyboard's Search or Done action, or a hardware Enter key press;
                    // event is null for IME actions, hence the null check before reading it.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                            actionId == EditorInfo.IME_ACTION_DONE ||
                            event != null &&
                                    event.getAction() == KeyEvent.ACTION_DOWN &&
                                    event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        getProductDescription();
                        handled = true;
                    }
                }catch (Exception e){
                }
                // Returning true consumes the action, so the IME does not also run its default
                // handling.
                return handled;
            }
        });




        pcn_search.setOnClickListener(this);
        showEmpty();

    }

    /**
     * Does nothing but show a snackbar when the field is empty; otherwise it switches to the
     * loading state and disables the search button until the next ProductsEvent arrives
     * (productsSearch enables it again).
     */
    private void getProductDescription(){
        if(!barcode.getText().toString().isEmpty()){
            showLoading();
            setScannedItem(barcode.getText().toString());
            pcn_search.setEnabled(false);
            ProductsEvent productsEvent = new ProductsEvent(getContext());
            productsEvent.changeStatus(ProductsEvent.PREPARE);
            productsEvent.setProductCode(barcode.getText().toString());
            // The text is cleared after being copied into scannedItem and the event, so the field
            // is ready for the next scan.
            barcode.setText("");
            EbkitApp.bus().post(productsEvent);
        }else{
            ((BaseActivity)getActivity()).showSnackBar("Please enter product number");
        }
    }


    private void getProductInfo(String productCode){
        showLoading();
        ProductInfoEvent productInfoEvent = new ProductInfoEvent(getContext());
        productInfoEvent.changeStatus(1);
        productInfoEvent.setProductCode(productCode);
        EbkitApp.bus().post(productInfoEvent);

    }

    /**
     * Posts a request for one tag; the result is handled in tagDetail, which shows the dialog
     * built by the tag click listener.
     */
    private void getTagDetail(String tagId){
        ProductTagsEvent productTagsEvent = new ProductTagsEvent(getContext());
        productTagsEvent.changeStatus(1);
        productTagsEvent.setTagId(tagId);
        EbkitApp.bus().post(productTagsEvent);
    }

    @Subscribe
    public void tagDetail(ProductTagsEvent productTagsEvent){
        Log.d("tagDetail","tagDetail response with status "+ productTagsEvent.getStatus()+" Information is "+ productTagsEvent.getTagId());
        switch (productTagsEvent.getStatus()){
            case 4:
                break;
            case 3:

                ArrayList<RelatedProduct> relatedProducts = productTagsEvent.getRelatedProducts();
                // ArrayList.remove drops only the first entry that equals (per
                // RelatedProduct.equals) a RelatedProduct built from currentProductId.
                relatedProducts.remove(new RelatedProduct(currentProductId));

                RecyclerView recycler_tag_dialog = (RecyclerView) tagInfoLayout.findViewById(R.id.recycler_tag_dialog);

                RelatedProductAdapter relatedProductAdapter = new RelatedProductAdapter(relatedProducts,fragmentInstance);
                recycler_tag_dialog.setAdapter(relatedProductAdapter);


                // The dialog is shown only on the status 3 branch; for status 4 or any other value
                // it is built but never shown.
                tagInfoDialog.setContentView(tagInfoLayout);
                tagInfoDialog.show();

                break;
            default:
                break;
        }
    }



    @Subscribe
    public void productInfo(ProductInfoEvent productInfoEvent){

        Log.d("productInfo","productInfo response with status "+ productInfoEvent.getStatus()+" Information is "+ productInfoEvent.getProductInformation());
        // Fallback text, used both for status 4 and for status 3 when Utils.isParsedValidValue
        // rejects the information string.
        String unavailableInfo = getResources().getString(R.string.product_information_unavailable);
        switch (productInfoEvent.getStatus()){
            case 4:
                product_info.setText(unavailableInfo);
                break;
            case 3:
                currentProductId = productInfoEvent.getProductId();
                // Replaces any tag buttons already in product_tags_layout with the tags from this
                // event.
                loadTags(productInfoEvent.getTags());
                if(Utils.isParsedValidValue(productInfoEvent.getProductInformation())){
                    product_info.setText(productInfoEvent.getProductInformation());
                }else{
                    product_info.setText(unavailableInfo);
                }

                break;
            default:
                break;
        }
    }

    @Subscribe
    public void productsSearch(ProductsEvent productsEvent){
        // Runs for every status, not only success or failure, so the button disabled in
        // getProductDescription is always enabled again.
        pcn_search.setEnabled(true);
        Log.d("SearchProduct","productsSearch response with status "+ productsEvent.getStatus()+" Description is "+ productsEvent.getDescription());
        switch (productsEvent.getStatus()){
            case ProductsEvent.FAILED:
                // A failed search returns to the empty state; the fields keep whatever the last
                // successful search put in them.
                showEmpty();
                break;
            case ProductsEvent.SUCCESS:



                description.setText(productsEvent.getDescription());
                setImageUrl(productsEvent.getImageUrl());

                Picasso.get()
                        .load(getImageUrl())
                        .placeholder(R.mipmap.ic_not_found)
                      .error(R.mipmap.ic_not_found).into(product_img);

                product_code.setText(productsEvent.getProductId());
                currentProductId = productsEvent.getProductId();
                dcs.setText(productsEvent.getDcs());
                // Currency format of the device's default locale; for example, in a US locale 12.5
                // prints as $12.50.
                NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
                item_sid.setText(productsEvent.getItemSID());
                dc_quantity.setText(productsEvent.getDcQuantity());



                double p1;
                double p2;

                // The literal text "null" and the empty string both become "0", so a missing price
                // shows as a zero amount. Any other text that is not a number makes
                // Double.parseDouble throw NumberFormatException.
                String p1s = "null".equals(productsEvent.getPrice1()) || "".equals(productsEvent.getPrice1())?"0":productsEvent.getPrice1();
                String p2s = "null".equals(productsEvent.getPrice2()) || "".equals(productsEvent.getPrice2())?"0":productsEvent.getPrice2();
                p1 = Double.parseDouble(p1s);
                p2 = Double.parseDouble(p2s);

                price1.setText(format.format(p1).toString());
                price2.setText(format.format(p2).toString());
                case_quantity.setText(productsEvent.getQuantityPerCase());


                price_status.setText(productsEvent.getPriceStatus());
                product_info.setText(getResources().getString(R.string.loading));
                // Clearing here means a product with no tags never keeps the buttons of the
                // previous product, because loadTags is only called below when the list is
                // non-empty.
                product_tags_layout.removeAllViews();

                String unavailableInfo = getResources().getString(R.string.product_information_unavailable);
                if(productsEvent.getProductInformation()!= null && !productsEvent.getProductInformation().equals("null"))
                    product_info.setText(productsEvent.getProductInformation());
                else
                    product_info.setText(unavailableInfo);

                if(productsEvent.getTags()!= null && productsEvent.getTags().size()>0){
                    loadTags(productsEvent.getTags());
                }
                product_info.setTypeface(null, Typeface.ITALIC);
                // Must come before formatStatusField, which reads priceStatus to choose the banner
                // colour.
                setPriceStatus(productsEvent.getPriceStatus());
                formatStatusField();
                hideLoading();

                // Empties and refocuses the barcode field so the next scan can be entered straight
                // away.
                clearFields();

                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try{
            // The cast fails if the host activity is not a DrawerActivity; the exception is
            // printed and the title is left unchanged, and initViews still runs.
            DrawerActivity activity = (DrawerActivity) getActivity();
            activity.getSupportActionBar().setTitle(getResources().getString(R.string.product_info));
        }catch (Exception e){
            e.printStackTrace();
        }

        initViews();
    }

    /**
     * Runs a full search for the given id as if it had been typed, then closes any open tag
     * dialog.
     */
    public void getProductRelatedDescription(String id){
        barcode.setText(id);
        getProductDescription();
        closeTagInfoDialog();
    }

    /**
     * dismiss() closes the dialog's window; the next tag click builds a new dialog.
     */
    public void closeTagInfoDialog(){
        if(tagInfoDialog!= null)
            tagInfoDialog.dismiss();
    }
    /**
     * Creates one Button per tag, with the tag's name as its text and its description stored with
     * setTag, so the click listener can read both back without a lookup. All buttons share one
     * listener and one LayoutParams object.
     */
    private void loadTags(ArrayList<ProductTag> productTags){
        View.OnClickListener tagListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button button = (Button) v;
                String id = button.getText().toString();
                String description = button.getTag().toString();


                /**
                 * Build tag info pop-up
                 */
                tagInfoDialog = new Dialog(getContext(),R.style.TagDialogTheme);
                tagInfoLayout = LayoutInflater.from(getContext()).inflate(R.layout.tag_description_dialog,null);
                TextView tag_details_title = (TextView) tagInfoLayout.findViewById(R.id.tag_details_title);
                tag_details_title.setText(id);
                TextView tag_description = (TextView) tagInfoLayout.findViewById(R.id.tag_description);
                Button close = (Button) tagInfoLayout.findViewById(R.id.close);
                tag_description.setText(description);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeTagInfoDialog();
                    }
                });

                // The tag's name is sent as the tag id for the detail request.
                getTagDetail(id);

            }
        };
        // Clears the old buttons so repeated calls replace the tags rather than append to them.
        product_tags_layout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(2,2,10,2);
        // LayoutParams sizes are in pixels, so the height is 30 px regardless of screen density,
        // while the text size above is in dp.
        layoutParams.height = 30;
        for (ProductTag productTag : productTags){
            Button button = new Button(getContext());
            button.setText(productTag.getName());
            button.setTag(productTag.getDescription());
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            button.setTextColor(Color.WHITE);
            button.setBackground(getResources().getDrawable(R.drawable.tag_button));
            button.setAllCaps(false);
            button.setLayoutParams(layoutParams);
            button.setPadding(0, 0, 0, 0);

            button.setOnClickListener(tagListener);
            product_tags_layout.addView(button,layoutParams);
        }

    }


    /**
     * Shows colorAccent when the price status is exactly "Normal" (case-sensitive) and text_grey
     * otherwise, then hides the soft keyboard using this fragment's window token.
     */
    private void formatStatusField(){

        if(getPriceStatus().toString().equals("Normal")){
            price_status_container.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }else{
            price_status_container.setBackgroundColor(getResources().getColor(R.color.text_grey));
        }

        InputMethodManager inputManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);

    }



    private void showEmpty(){
        empty_container.setVisibility(View.VISIBLE);
        loading_container.setVisibility(View.GONE);
        product_container.setVisibility(View.GONE);

    }

    /**
     * Gives the same visibility as showLoading: the loading container is shown and the other two
     * are hidden.
     */
    private void hideEmpty(){
        empty_container.setVisibility(View.GONE);
        loading_container.setVisibility(View.VISIBLE);
        product_container.setVisibility(View.GONE);

    }

    private void showLoading(){
        empty_container.setVisibility(View.GONE);
        loading_container.setVisibility(View.VISIBLE);
        product_container.setVisibility(View.GONE);

    }


    /**
     * Shows the product details and hides the empty and loading containers.
     */
    private void hideLoading(){
        empty_container.setVisibility(View.GONE);
        loading_container.setVisibility(View.GONE);
        product_container.setVisibility(View.VISIBLE);

    }


    private void clearFields(){
        barcode.setText("");
        barcode.requestFocus();
    }


    @Override
    public void onClick(View v) {

        // Only the search button is handled; it hides the keyboard before starting the search.
        switch (v.getId()){
            case R.id.pcn_search:
                hidekeyboard();
                this.getProductDescription();
                break;

            default:
                break;
        }
    }


    private void hidekeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View view = getActivity().getCurrentFocus();
        // getCurrentFocus returns null when no view has focus, so a new View is used instead to
        // give hideSoftInputFromWindow a view to read a token from.
        if (view == null)
            view = new View(getContext());

        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public String getScannedItem() {
        return scannedItem;
    }

    public void setScannedItem(String scannedItem) {
        this.scannedItem = scannedItem;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPriceStatus() {
        return priceStatus;
    }

    public void setPriceStatus(String priceStatus) {
        this.priceStatus = priceStatus;
    }
}
