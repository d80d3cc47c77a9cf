/*
 * Holds the SKU, name and image views of one related-product row. The annotated fields are filled
 * when the constructor calls ButterKnife.bind, which uses RelatedProductViewHolder_ViewBinding to
 * look up each id in the row view. finalize later releases them.
 */
package com.zalralix.ebkit.view.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalralix.ebkit.R;

public class RelatedProductViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.product_sku)
    public TextView txvProductSku;
    @BindView(R.id.product_name)
    public TextView txvProductName;
    @BindView(R.id.product_image)
    public ImageView imgProduct;

    Unbinder unbinder;

    public RelatedProductViewHolder(View itemView) {
        super(itemView);
        unbinder = ButterKnife.bind(this, itemView);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Releasing is skipped when binding returned no Unbinder.
        if(unbinder!=null)
            unbinder.unbind();
    }
}
