/*
 * Displays a list of ventas2 records in a RecyclerView: onCreateViewHolder inflates a ventas2_item
 * row and wraps it in a ViewHolderDatos, and onBindViewHolder copies one record's values into that
 * row's seven text views. The adapter is itself the click handler of every row and passes each
 * click on to the listener set last.
 */
package app.talnotro.comercial;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.talnotro.comercial.entidades.ventas2;
import app.sistex.ventas2.R;

import java.util.ArrayList;

public class adaptador_ven2 extends RecyclerView.Adapter<adaptador_ven2.ViewHolderDatos> implements View.OnClickListener {

    /**
     * Stored by reference, so the caller's later changes to this list show up only after the
     * adapter is notified of them.
     */
    ArrayList<ventas2> lisVenta2;
    RecyclerView recycler;

    private View.OnClickListener listener;

    public adaptador_ven2(ArrayList<ventas2> lisVenta2) {this.lisVenta2 = lisVenta2; }

    @NonNull
    @Override
    public ViewHolderDatos onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent keeps the layout parameters of the item's root element.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ventas2_item, parent, false);
        // The same handler serves every row and receives only the clicked view, not its position.
        view.setOnClickListener(this);

        return new ViewHolderDatos(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderDatos holder, int position) {
        // Values go through toString so setText treats them as text, since a number passed
        // directly would be taken as a resource id. A null from any getter followed by toString
        // throws here.
        holder.txtVcod.setText(lisVenta2.get(position).getVen2cod().toString());
        holder.txtVdes.setText(lisVenta2.get(position).getVen2_prodes());
        holder.txtVneto.setText(lisVenta2.get(position).getVen2cnet().toString());
        holder.txtVdesc.setText(lisVenta2.get(position).getVen2des1().toString());
        holder.txtVcant.setText(lisVenta2.get(position).getVen2can().toString());
        holder.txtVsubt.setText(lisVenta2.get(position).getVen2pnet().toString());
        holder.txtVoimp.setText(lisVenta2.get(position).getVen2toimp().toString());
    }

    @Override
    public int getItemCount() {
        return lisVenta2.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Checked at click time, so clicks made before a listener is set are ignored.
        if (listener != null) {
            listener.onClick(view);
        }
    }



    public class ViewHolderDatos extends RecyclerView.ViewHolder {
        TextView
                txtVcod,
                txtVdes,
                txtVneto,
                txtVdesc,
                txtVcant,
                txtVsubt,
                txtVoimp
                ;

        /**
         * Each findViewById runs once per inflated row, and later binds reuse the stored views.
         */
        public ViewHolderDatos(@NonNull View itemView) {
            super(itemView);
            txtVcod = itemView.findViewById(R.id.txtVcod);
            txtVdes = itemView.findViewById(R.id.txtVdes);
            txtVneto = itemView.findViewById(R.id.txtVneto);
            txtVdesc = itemView.findViewById(R.id.txtVdesc);
            txtVcant = itemView.findViewById(R.id.txtVcant);
            txtVsubt = itemView.findViewById(R.id.txtVsubt);
            txtVoimp = itemView.findViewById(R.id.txtVoimp);
        }
    }
}
