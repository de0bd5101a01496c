/*
 * Lists oflete records in a RecyclerView, turning the operation type, sync state and open state
 * codes into readable words, with a coloured badge for the sync state. Rows get no click handler
 * here. Filtrar replaces the list and redraws every row, so callers can narrow what is shown
 * without a new adapter.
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

import app.talnotro.comercial.entidades.oflete;
import app.sistex.ventas2.R;

import java.util.ArrayList;

public class adaptador_hist  extends RecyclerView.Adapter<adaptador_hist.ViewHolderDatos> {
    /**
     * Kept as given and replaced by Filtrar; binding reads it by position.
     */
    ArrayList<oflete> litsDatos2;
    RecyclerView recycler;

    public  adaptador_hist(ArrayList<oflete> litsDatos2){
        this.litsDatos2 = litsDatos2;
    }

    @NonNull
    @Override
    public ViewHolderDatos onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.historico_item, parent, false);
        return new ViewHolderDatos(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderDatos holder, @SuppressLint("RecyclerView") int position) {
        // getOf_nro is converted with toString, so a null number throws.
        holder.of_nro.setText(litsDatos2.get(position).getOf_nro().toString());
        String tipo = litsDatos2.get(position).getOf_teta();
        // A null code throws; an unknown one is shown as it comes, with no colour.
        holder.of_teta.setText(tipo);
        if(tipo.equals("I")){holder.of_teta.setText("IMPORTACION");}
        if(tipo.equals("E")){holder.of_teta.setText("EXPORTACION");}
        holder.of_clien.setText(litsDatos2.get(position).getOf_clien());
        holder.of_razon.setText(litsDatos2.get(position).getOf_razon());
        String accion = litsDatos2.get(position).getOf_sync();
        // Each sync state sets its own background so the colour always matches the label.
        holder.of_sync.setText(accion);
        // The reset runs before the three checks, so an unknown code shows on a clear background
        // instead of one kept from a recycled row.
        holder.of_sync.setBackgroundColor(Color.TRANSPARENT);
        if(accion.equals("I")){
            holder.of_sync.setText("EN RUTA");
            holder.of_sync.setBackgroundColor(Color.parseColor("#3498DB"));
        }
        if(accion.equals("E")){
            holder.of_sync.setText("ENTREGADO");
            holder.of_sync.setBackgroundColor(Color.parseColor("#239B56"));
        }
        if(accion.equals("R")){
            holder.of_sync.setText("RECHAZADO");
            holder.of_sync.setBackgroundColor(Color.parseColor("#CB4335"));
        }
        // A null state throws at these equals calls; unknown states are shown raw.
        String estado = litsDatos2.get(position).getOf_estd();
        holder.of_estd.setText(estado);
        if(estado.equals("A")){holder.of_estd.setText("ABIERTO");}
        if(estado.equals("C")){holder.of_estd.setText("CERRADO");}
        if(estado.equals("H")){holder.of_estd.setText("HISTORICO");}

    }

    @Override
    public int getItemCount() {
        return litsDatos2.size();
    }

    /**
     * Replaces the held list reference; notifyDataSetChanged then makes every visible row rebind
     * and the count be read again.
     */
    public void Filtrar (ArrayList<oflete> filtrousuario){
        litsDatos2= filtrousuario;
        notifyDataSetChanged();
    }

    public  class ViewHolderDatos extends RecyclerView.ViewHolder{
        TextView of_nro,of_teta,of_clien,of_razon,of_sync,of_estd;

        public ViewHolderDatos(@NonNull View itemView) {
            super(itemView);

            // The holder fields take their ids from historico_item; field names follow the
            // record's getters, not the ids.
            of_nro = itemView.findViewById(R.id.textDesp_recH);
            of_teta = itemView.findViewById(R.id.textTipoH);
            of_clien = itemView.findViewById(R.id.textRut_recH);
            of_razon = itemView.findViewById(R.id.textRaz_recH);
            of_sync = itemView.findViewById(R.id.textSyn_recH);
            of_estd = itemView.findViewById(R.id.textEst_recH);

        }
    }
}
