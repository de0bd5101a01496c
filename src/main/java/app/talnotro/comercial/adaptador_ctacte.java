/*
 * Shows account entries from a list of ctacte records as RecyclerView rows. It maps the document
 * type code to a name and shows each entry's two amounts along with the balance between them. Rows
 * are inflated from ctacter_item with the adapter as their click handler, and onClick hands each
 * click to the listener set through setOnClickListener.
 */
package app.talnotro.comercial;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.talnotro.comercial.entidades.ctacte;
import app.sistex.ventas2.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class adaptador_ctacte extends RecyclerView.Adapter<adaptador_ctacte.ViewHolderDatos>implements View.OnClickListener {

    ArrayList<ctacte> listCtacte;
    RecyclerView recycler;

    public adaptador_ctacte(ArrayList<ctacte> listCtacte) {
        this.listCtacte = listCtacte;
    }

    private View.OnClickListener listener;
    @NonNull
    @Override
    public ViewHolderDatos onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.ctacter_item,parent,false);
        view.setOnClickListener(this);
        return new ViewHolderDatos(view);
    }

    @Override
    public void onBindViewHolder(@NonNull adaptador_ctacte.ViewHolderDatos holder, int position) {
        DecimalFormat decimalFormat = new DecimalFormat("###,###,###");
        String tipo = listCtacte.get(position).getCtatipdoc();
        // Codes other than "E", "W" or "B" are shown as they come.
        holder.txtCtatip.setText(tipo);
        // A null type code throws here; the known codes overwrite the raw text set just above.
        if(tipo.equals("E")){
            holder.txtCtatip.setText("FACTURA");
        }
        if(tipo.equals("W")){
            holder.txtCtatip.setText("N/CRED");
        }
        if(tipo.equals("B")){
            holder.txtCtatip.setText("BOLETA");
        }
        holder.txtCtanro.setText(listCtacte.get(position).getCtanrdo().toString());
        holder.txtCtafee.setText(listCtacte.get(position).getCtafeem());
        holder.txtCtafv.setText(listCtacte.get(position).getCtafevto());
        holder.txtCtadebe.setText(listCtacte.get(position).getCtavalo().toString());
        holder.txtCtahaber.setText(listCtacte.get(position).getCtasalo().toString());
        // debe comes from getCtavalo and haber from getCtasalo, the same values shown in the two
        // columns above.
        Integer debe = listCtacte.get(position).getCtavalo();
        Integer haber = listCtacte.get(position).getCtasalo();
        // Unboxing makes a null in either value throw. The balance is debe minus haber, so 1500
        // and 400 show 1100, and a haber larger than debe shows a negative number; int overflow
        // wraps around.
        Integer saldo = debe-haber;
        holder.txtCtasalo.setText(saldo.toString());
    }

    @Override
    public int getItemCount() {
        return listCtacte.size();
    }

    /**
     * Seven TextViews of one ctacter_item row, looked up once when the row view is created.
     */
    public class ViewHolderDatos extends RecyclerView.ViewHolder {
        TextView txtCtatip, txtCtanro, txtCtafee, txtCtafv, txtCtadebe, txtCtahaber, txtCtasalo;

        public ViewHolderDatos(@NonNull View itemView) {
            super(itemView);
            txtCtatip = itemView.findViewById(R.id.txtCtatip);
            txtCtanro = itemView.findViewById(R.id.txtCtanro);
            txtCtafee = itemView.findViewById(R.id.txtCtafee);
            txtCtafv = itemView.findViewById(R.id.txtCtafv);
            txtCtadebe = itemView.findViewById(R.id.txtCtadebe);
            txtCtahaber = itemView.findViewById(R.id.txtCtahaber);
            txtCtasalo = itemView.findViewById(R.id.txtCtasalo);
        }
    }

    /**
     * Replaces any earlier listener; null switches clicks off.
     */
    public void setOnClickListener(View.OnClickListener listener){
        this.listener=listener;
    }

    @Override
    public void onClick(View view) {
        if (listener !=null){
            listener.onClick(view);
        }
    }
}
