/*
 * Binds related products to RecyclerView rows. Each row shows the item code, the description and
 * an image loaded by Picasso, and a tap hands that row's item code back to the ProdInfoFragment
 * given at construction. The list is kept by reference and read by position.
 */
package com.zalralix.ebkit.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.RelatedProduct;
import com.zalralix.ebkit.view.ProdInfoFragment;
import com.zalralix.ebkit.view.viewHolders.RelatedProductViewHolder;

import java.util.ArrayList;

/**
 * Rows of the related products popup. A tap looks the product up on the product screen.
 */
public class RelatedProductAdapter extends RecyclerView.Adapter<RelatedProductViewHolder> {

    private ArrayList<RelatedProduct> products;
    private ProdInfoFragment fragment;

    public RelatedProductAdapter(ArrayList<RelatedProduct> products, ProdInfoFragment fragment) {
        this.products = products;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public RelatedProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related_product, parent, false);
        return new RelatedProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RelatedProductViewHolder holder, int position) {
        final RelatedProduct product = products.get(position);
        holder.txvProductSku.setText(product.getItemCode());
        holder.txvProductName.setText(product.getDescription());
        // Picasso shows the not-found icon both while loading and when the URL fails. Loading into
        // the ImageView of a recycled row replaces that view's earlier request.
        Picasso.get().load(product.getImageUrl()).placeholder(R.mipmap.ic_not_found).error(R.mipmap.ic_not_found).into(holder.imgProduct);
        // A new listener is set on every bind, replacing the one from the row's previous position.
        // product is final, so the click uses this position's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.getProductRelatedDescription(product.getItemCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
