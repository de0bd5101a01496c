/*
 * Binds a list of cliente records to RecyclerView rows, showing identity and contact fields and
 * turning the visit state and the debt flag into labelled, coloured badges. onCreateViewHolder
 * inflates cliente_item and routes each row's click to the adapter, which passes it on to the
 * listener given through setOnClickListener. Filtrar swaps in another list and redraws all rows,
 * so the same adapter can show a filtered subset.
 */
package app.talnotro.comercial;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.talnotro.comercial.entidades.cliente;
import app.sistex.ventas2.R;

import java.util.ArrayList;

public class adaptador_cliente extends RecyclerView.Adapter<adaptador_cliente.ViewHolderDatos> implements View.OnClickListener{

     /**
      * This is the caller's own list until Filtrar replaces it as a whole.
      */
     ArrayList<cliente> lisCliente;
     RecyclerView recycler;

    public adaptador_cliente(ArrayList<cliente> lisCliente) {
        this.lisCliente = lisCliente;
    }

    private View.OnClickListener listener ;
    @NonNull
    @Override
    public ViewHolderDatos onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent applies the root layout params of the item layout.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.cliente_item,parent,false);
        view.setOnClickListener(this);
        return new ViewHolderDatos(view);
    }

    @Override
    public void onBindViewHolder(@NonNull adaptador_cliente.ViewHolderDatos holder, int position) {
        holder.txtRutC.setText(lisCliente.get(position).getClirut());
        // getClisuc and getClilugar are converted with toString, so a null in either of them
        // throws while binding.
        holder.txtSucC.setText(lisCliente.get(position).getClisuc().toString());
        holder.txtRazC.setText(lisCliente.get(position).getCliraz());
        holder.txtDirC.setText(lisCliente.get(position).getClidir());
        holder.txtFonC.setText(lisCliente.get(position).getClifon1());
        holder.txtEncC.setText(lisCliente.get(position).getClienc());
        String estado = lisCliente.get(position).getCliaten();
        String deuda = lisCliente.get(position).getClideu();
        // A null visit state or debt flag throws at these equals calls; "R" and "S" share one
        // background, as do "V" and "D".
        if(estado.equals("R")){
            holder.txtEstdC.setText("EN RUTA");
            holder.txtEstdC.setBackgroundColor(Color.parseColor("#C6EFF4"));
        }
        if(estado.equals("V")){
            holder.txtEstdC.setText("VENTA");
            holder.txtEstdC.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        if(deuda.equals("S")){
            holder.txtdeuda.setText("SIN");
            holder.txtdeuda.setBackgroundColor(Color.parseColor("#C6EFF4"));
        }
        if(deuda.equals("D")){
            holder.txtdeuda.setText("DEUDA");
            holder.txtdeuda.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        holder.txtLugarC.setText(lisCliente.get(position).getClilugar().toString());
    }

    @Override
    public int getItemCount() {
        return lisCliente.size();
    }
    /**
     * Holds the nine TextViews of a cliente_item row, found once per row view.
     */
    public class ViewHolderDatos extends RecyclerView.ViewHolder{
         TextView txtRutC,txtSucC,txtRazC,txtDirC,txtFonC,txtEncC,txtEstdC,txtdeuda,txtLugarC;

        public ViewHolderDatos(@NonNull View itemView) {
            super(itemView);
            txtRutC=itemView.findViewById(R.id.txtRutC);
            txtSucC=itemView.findViewById(R.id.txtSucC);
            txtRazC=itemView.findViewById(R.id.txtRazC);
            txtDirC=itemView.findViewById(R.id.txtDirC);
            txtFonC=itemView.findViewById(R.id.txtFonC);
            txtEncC=itemView.findViewById(R.id.txtEncC);
            txtEstdC=itemView.findViewById(R.id.txtEstdC);
            txtdeuda=itemView.findViewById(R.id.txtdeuda);
            txtLugarC=itemView.findViewById(R.id.txtLugarC);
        }
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.listener=listener;
    }

    @Override
    public void onClick(View view) {
        // Without a listener, a row click does nothing.
        if (listener !=null){
            listener.onClick(view);
        }
    }

    public void Filtrar (ArrayList<cliente> filtrousuario){
        // The adapter keeps this list itself rather than a copy, and notifyDataSetChanged makes
        // RecyclerView rebind every visible row and read the count again.
        lisCliente= filtrousuario;
        notifyDataSetChanged();
    }
}
