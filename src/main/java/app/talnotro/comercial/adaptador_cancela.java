/*
 * Binds a list of cancela entries to RecyclerView rows, turning the document code, the payment
 * code and the status code into display labels, with colours for the status. onCreateViewHolder
 * inflates activity_item_cancela and makes the adapter itself the click handler of each row.
 * ViewHolderCancela finds the row's TextViews once, and onBindViewHolder fills them from the entry
 * at the given position. Row clicks go through onClick to the one listener set by
 * setOnClickListener, if there is one. The list given to the constructor is kept and read directly
 * on every bind and count.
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

import app.talnotro.comercial.entidades.cancela;
import app.sistex.ventas2.R;

import java.util.ArrayList;

public class adaptador_cancela extends RecyclerView.Adapter<adaptador_cancela.ViewHolderCancela> implements View.OnClickListener  {
    /**
     * Kept as given, not copied; getItemCount and onBindViewHolder read it directly, so it must
     * not be null and every position must be in its range.
     */
    ArrayList<cancela> listaCancela;
    /**
     * One listener shared by every row; it stays null until setOnClickListener is called, and
     * until then clicks are ignored.
     */
    private View.OnClickListener listener;

    public adaptador_cancela(ArrayList<cancela> listaCancela) {
        this.listaCancela = listaCancela;
    }

    @NonNull
    @Override
    public ViewHolderCancela onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       // Inflating against the parent keeps the layout params of the item root, so its
       // match_parent width is applied.
       View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_item_cancela, parent, false);
        // Each row view reports its clicks to the adapter, which forwards them in onClick; the
        // listener receives the row view that was clicked.
        view.setOnClickListener(this);
        return new ViewHolderCancela(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderCancela viewHolderCancela, @SuppressLint("RecyclerView") int position) {
        // A code other than "E" or "B" is shown as it comes, so a recycled holder never keeps the
        // previous row's label.
        String documento = listaCancela.get(position).getCaj_doc();
        viewHolderCancela.txtCtipdoc.setText(documento);
        // A null document code throws here; "E" and "B" overwrite the raw code that was set just
        // above.
        if (documento.equals("E")) {
            viewHolderCancela.txtCtipdoc.setText("FAC");
        }
        if (documento.equals("B")) {
            viewHolderCancela.txtCtipdoc.setText("BOL");
        }
        // getCaj_nro, getCaj_suc, getCaj_ndo and getCaj_mon are converted with toString, so a null
        // in any of them throws during binding.
        viewHolderCancela.txtCnrodoc.setText(listaCancela.get(position).getCaj_nro().toString());
        viewHolderCancela.txtCrutcli.setText(listaCancela.get(position).getCaj_rut());
        viewHolderCancela.txtCsucli.setText(listaCancela.get(position).getCaj_suc().toString());
        // Payment codes 0 to 4 each pick one label; equals compares by value against the boxed
        // literal, and a null code throws here.
        Integer tippago = listaCancela.get(position).getCaj_tdo();
        if (tippago.equals(0)) {
            viewHolderCancela.txtCfopag.setText("EFECTIVO");
        }
        if (tippago.equals(1)) {
            viewHolderCancela.txtCfopag.setText("CHEQUE");
        }
        if (tippago.equals(2)) {
            viewHolderCancela.txtCfopag.setText("TRANSFE");
        }
        if (tippago.equals(3)) {
            viewHolderCancela.txtCfopag.setText("N/CREDITO");
        }
        if (tippago.equals(4)) {
            viewHolderCancela.txtCfopag.setText("TARJETA");
        }
        viewHolderCancela.txtCfpago.setText(listaCancela.get(position).getCaj_fpa());
        viewHolderCancela.txtCvcto.setText(listaCancela.get(position).getCaj_vct());
        viewHolderCancela.txtCbanco.setText(listaCancela.get(position).getCaj_rban());
        viewHolderCancela.txtCnrodo.setText(listaCancela.get(position).getCaj_ndo().toString());
        viewHolderCancela.txtCmonto.setText(listaCancela.get(position).getCaj_mon().toString());
        String estado = listaCancela.get(position).getCaj_estd();
        // Each state sets its own text colour, so a holder reused from a "C" row does not keep
        // white text on the white "T" background.
        if (estado.equals("T")) {
            viewHolderCancela.txtCestatus.setText("TRANSMIT");
            viewHolderCancela.txtCestatus.setBackgroundColor(Color.parseColor("#FFFFFF"));
            viewHolderCancela.txtCestatus.setTextColor(Color.parseColor("#000000"));
        }
        // "C" rows show PENDIENTE in white text on a coloured background, the reverse of the
        // black-on-white "T" style.
        if (estado.equals("C")) {
            viewHolderCancela.txtCestatus.setText("PENDIENTE");
            viewHolderCancela.txtCestatus.setBackgroundColor(Color.parseColor("#99cc00"));
            viewHolderCancela.txtCestatus.setTextColor(Color.parseColor("#FFFFFF"));
        }
        viewHolderCancela.txtCrazonsoc.setText(listaCancela.get(position).getCaj_raz());
    }

    @Override
    public int getItemCount() {
        return listaCancela.size();
    }


    /**
     * Caches the twelve TextViews of one row, so binding does not search the layout again each
     * time.
     */
    public class ViewHolderCancela extends RecyclerView.ViewHolder {
        TextView txtCtipdoc, txtCnrodoc, txtCrutcli, txtCsucli, txtCfopag, txtCfpago, txtCvcto, txtCnrodo, txtCbanco, txtCmonto, txtCestatus, txtCrazonsoc;

        public ViewHolderCancela(@NonNull View itemView) {
            super(itemView);
            // Each id must exist in activity_item_cancela; if it does not, findViewById returns
            // null and binding throws on that field.
            txtCtipdoc = itemView.findViewById(R.id.txtCtipdoc);
            txtCnrodoc = itemView.findViewById(R.id.txtCnrodoc);
            txtCrutcli = itemView.findViewById(R.id.txtCrutcli);
            txtCsucli = itemView.findViewById(R.id.txtCsucli);
            txtCfopag = itemView.findViewById(R.id.txtCfopag);
            txtCfpago = itemView.findViewById(R.id.txtCfpago);
            txtCvcto = itemView.findViewById(R.id.txtCvcto);
            txtCnrodo = itemView.findViewById(R.id.txtCnrodo);
            txtCbanco = itemView.findViewById(R.id.txtCbanco);
            txtCmonto = itemView.findViewById(R.id.txtCmonto);
            txtCestatus = itemView.findViewById(R.id.txtCestatus);
            txtCrazonsoc = itemView.findViewById(R.id.txtCrazonsoc);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns row clicks off, while the row views keep
     * the adapter as their handler.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Clicks that come before a listener is set are dropped.
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
