/*
 * Binds a list of ventas1 sales records to RecyclerView rows, showing number, customer, reordered
 * date, amounts and a state badge. onCreateViewHolder inflates item_list and makes the adapter the
 * click handler of each row. onClick then forwards each click to the listener given through
 * setOnClickListener. The list from the constructor is kept as given and read by position on each
 * bind.
 */
package app.talnotro.comercial;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.talnotro.comercial.entidades.ventas1;
import app.sistex.ventas2.R;

import java.util.ArrayList;

public class adaptador_item  extends RecyclerView.Adapter<adaptador_item.ViewHolderDatos> implements View.OnClickListener{
    /**
     * This is the caller's list, not a copy, and its size drives getItemCount.
     */
    ArrayList<ventas1> listaDespacho;
    private View.OnClickListener listener;

    public adaptador_item (ArrayList<ventas1> listaDespacho) {
        this.listaDespacho = listaDespacho;
    }

    @NonNull
    @Override
    public ViewHolderDatos onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent keeps the root layout params of the item layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list,parent,false );
        view.setOnClickListener(this);
        return new ViewHolderDatos(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderDatos holder, @SuppressLint("RecyclerView") int position) {
        // The number, the branch and every amount field are converted with toString, so a null in
        // any of them throws during binding.
        holder.of_nro.setText(listaDespacho.get(position).getVen1nro().toString());
        holder.of_clien.setText(listaDespacho.get(position).getVen1rut());
        holder.of_sucu.setText(listaDespacho.get(position).getVen1suc().toString());
        // reverse the order of the date parts for display
        String[] nuevafec =listaDespacho.get(position).getVen1fee().split("-");
        String nuevafecha = nuevafec[2]+"-"+nuevafec[1]+"-"+nuevafec[0];
        holder.textFec_rec.setText(nuevafecha);
        // Amounts are shown as their raw toString text, with no number formatting.
        holder.txtSub_rec.setText(listaDespacho.get(position).getVen1neto().toString());
        holder.txtIva_rec.setText(listaDespacho.get(position).getVen1imp().toString());
        holder.txtTIva_rec.setText(listaDespacho.get(position).getVen1timp().toString());
        holder.txtToiva3.setText(listaDespacho.get(position).getVen1totimp().toString());
        holder.txtTot_rec.setText(listaDespacho.get(position).getVen1total().toString());
        holder.of_razon.setText(listaDespacho.get(position).getVen1raz());

        // A null state throws at the first equals call.
        String estado = listaDespacho.get(position).getVen1estd();
        // Each state sets its own text colour, so a holder reused from a "T" row does not keep
        // white text on the white "V" background.
        if(estado.equals("V")){
            holder.txtEst_rec.setText("VENTA");
            holder.txtEst_rec.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.txtEst_rec.setTextColor(Color.parseColor("#000000"));
        }
        if(estado.equals("T")){
            holder.txtEst_rec.setText("TRANSMITIDA");
            holder.txtEst_rec.setBackgroundColor(Color.parseColor("#99cc00"));
            holder.txtEst_rec.setTextColor(Color.parseColor("#FFFFFF"));
        }
        // Black text on the yellow background.
        if(estado.equals("H")){
            holder.txtEst_rec.setText("HISTORICAS");
            holder.txtEst_rec.setBackgroundColor(Color.parseColor("#FFFF00"));
            holder.txtEst_rec.setTextColor(Color.parseColor("#000000"));
        }

    }

    /**
     * The row count follows the held list's size at each call.
     */
    @Override
    public int getItemCount() {
        return listaDespacho.size();
    }


    /**
     * Eleven TextViews of one item_list row, found once; several fields read ids named differently
     * from the field.
     */
    public class ViewHolderDatos extends RecyclerView.ViewHolder {
        TextView of_nro,of_clien,of_sucu,textFec_rec,txtSub_rec, of_razon, txtIva_rec, txtTIva_rec, txtToiva3,txtTot_rec, txtEst_rec;

        public ViewHolderDatos(@NonNull View itemView) {
            super(itemView);
            of_nro = itemView.findViewById(R.id.textDesp_rec);
            of_clien = itemView.findViewById(R.id.textRut_rec);
            of_sucu = itemView.findViewById(R.id.textSuc_rec);
            textFec_rec = itemView.findViewById(R.id.textFec_rec);
            txtSub_rec = itemView.findViewById(R.id.txtSub_rec);
            of_razon = itemView.findViewById(R.id.textRaz_rec);
            txtIva_rec = itemView.findViewById(R.id.txtIva_rec);
            txtTIva_rec = itemView.findViewById(R.id.txtTIva_rec);
            txtToiva3 = itemView.findViewById(R.id.txtToiva3);
            txtTot_rec = itemView.findViewById(R.id.txtTot_rec);
            txtEst_rec = itemView.findViewById(R.id.txtEst_rec);
        }
    }

    /**
     * Replaces any earlier listener; null turns row clicks off.
     */
    public void setOnClickListener(View.OnClickListener listener){
        this.listener=listener;
    }

    @Override
    public void onClick(View view) {
        // Rows clicked before a listener is set do nothing.
        if (listener !=null){
            listener.onClick(view);
        }
    }
}
