/*
 * Shows a list of producto records as RecyclerView rows with a code, a description and three
 * numeric fields, and forwards row clicks. Each row from producto_item gets the adapter as its
 * click handler. onClick passes the clicked view to the listener set through setOnClickListener,
 * if there is one.
 */
package app.talnotro.comercial;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.talnotro.comercial.entidades.producto;
import app.sistex.ventas2.R;

import java.util.ArrayList;

public class adaptador_prod extends RecyclerView.Adapter<adaptador_prod.ViewHolderDatos> implements View.OnClickListener{

    /**
     * Kept as given and read by position on every bind.
     */
    ArrayList<producto> lisProducto;
    RecyclerView recycler;

    public adaptador_prod(ArrayList<producto> lisProducto) {
        this.lisProducto = lisProducto;
    }

    private View.OnClickListener listener;
    @NonNull
    @Override
    public ViewHolderDatos onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent, so item root layout params are applied.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.producto_item,parent,false);
        view.setOnClickListener(this);
        return new ViewHolderDatos(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderDatos holder, int position) {
        // getProdcod, getProdcnet, getPropdes and getProdstock are converted with toString, so a
        // null in any of them throws while binding; the values appear unformatted.
        holder.txtCodP.setText(lisProducto.get(position).getProdcod().toString());
        holder.txtProdesP.setText(lisProducto.get(position).getProdes());
        holder.txtPronetP.setText(lisProducto.get(position).getProdcnet().toString());
        holder.txtProdescP.setText(lisProducto.get(position).getPropdes().toString());
        holder.txtProstockP.setText(lisProducto.get(position).getProdstock().toString());
    }

    @Override
    public int getItemCount() {
        return lisProducto.size();
    }


    /**
     * Caches the five TextViews of a producto_item row.
     */
    public class ViewHolderDatos extends RecyclerView.ViewHolder{
        TextView txtCodP,txtProdesP,txtPronetP,txtProdescP,txtProstockP;

        public ViewHolderDatos(@NonNull View itemView) {
            super(itemView);
            txtCodP=itemView.findViewById(R.id.txtCodP);
            txtProdesP=itemView.findViewById(R.id.txtProdesP);
            txtPronetP=itemView.findViewById(R.id.txtPronetP);
            txtProdescP=itemView.findViewById(R.id.txtProdescP);
            txtProstockP=itemView.findViewById(R.id.txtProstockP);
        }
    }

    /**
     * Replaces any earlier listener; null turns clicks off.
     */
    public void setOnClickListener(View.OnClickListener listener){
        this.listener=listener;
    }

    @Override
    public void onClick(View view) {
        // The listener receives the row view that was clicked.
        if (listener !=null){
            listener.onClick(view);
        }
    }
}
