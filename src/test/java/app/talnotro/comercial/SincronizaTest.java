package app.talnotro.comercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.sistex.ventas2.R;
import app.talnotro.comercial.entidades.ctacte;
import app.talnotro.comercial.entidades.globales;
import servidor.ServidorStub;

/** Job 4: sincronizacion contra el servidor de reemplazo. */
@RunWith(RobolectricTestRunner.class)
public class SincronizaTest {

    private static final String HOY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /** Cabeceras y lineas 'V' y pagos 'C' que quedan por enviar. */
    private static final String PENDIENTES = "select (select count(*) from tab_ven1 where ven1estd = 'V') + "
            + "(select count(*) from tab_ven2 where ven2estd = 'V') + (select count(*) from tab_cajdoc where caj_estd = 'C')";
    private ServidorStub stub;
    private ActivityController<PrincipalActivity> menu;

    @Before
    public void arrancarServidor() throws Exception {
        stub = new ServidorStub(Path.of("src/test/resources/datos-prueba.tsv"));
        String servidor = Ayuda.iniciar(stub);
        RuntimeEnvironment.getApplication().getSharedPreferences("preferenciasLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("sesion", true).putString("sitioweb", servidor).commit();
    }

    @After
    public void detenerServidor() {
        stub.detener();
    }

    /** Vendedor en la fila empresa y una venta pendiente de dos lineas, como las deja ClienteCompra. */
    private void ventaPendiente(int vendedor, String rut, int suc) {
        Ayuda.sql("Update empresa Set vencam = ?, vennomc = 'LOCAL', veniva = 19, venentra = 'V', venpago = 0 Where venemp = 1", vendedor);
        Ayuda.sql("Insert into tab_ven1 (ven1rut,ven1suc,ven1rrr,ven1fee,ven1hor,ven1neto,ven1totimp,ven1imp,ven1timp,ven1total,ven1estd) "
                + "values (?,?,'A',?,'10:00',2781,96,19,528,3405,'V')", rut, suc, HOY);
        Ayuda.sql("Insert into tab_ven2 (ven2nro,ven2cod,ven2cant,ven2cnet,ven2des1,ven2pnet,ven2oimp,ven2toimp,ven2estd) values (1,31,2.0,990.5,0,'1981.00',0,0,'V')");
        Ayuda.sql("Insert into tab_ven2 (ven2nro,ven2cod,ven2cant,ven2cnet,ven2des1,ven2pnet,ven2oimp,ven2toimp,ven2estd) values (1,32,1.0,800.0,0,'800.00',12,96,'V')");
    }

    /** Presentacion con sesion guardada -> menu principal -> Sincronizar. */
    private Sincroniza abrirSincroniza() {
        PresentacionActivity splash = Robolectric.setupActivity(PresentacionActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        menu = Robolectric.buildActivity(PrincipalActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        menu.get().findViewById(R.id.btnSincro).performClick();
        menu.pause();
        return Ayuda.siguiente(menu.get(), Sincroniza.class);
    }

    /** Hilos de red de Volley vivos: cada cola arranca los suyos. */
    private static long hilosVolley() {
        return Thread.getAllStackTraces().keySet().stream().filter(h -> h.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
    }

    private static void sincronizar(Sincroniza sinc) throws Exception {
        sinc.findViewById(R.id.btn_Sinc).performClick();
        Button boton = sinc.findViewById(R.id.btn_Sinc);
        Ayuda.esperar(() -> boton.getText().toString().equals("FINALIZADO"));
    }

    @Test
    public void cargaCompletaDescargaTablasYEnviaVentaYPago() throws Exception {
        ventaPendiente(5, "11111111-1", 1);
        Ayuda.sql("Insert into tab_clien (clirut,clisuc,cliraz,cliaten,clideu) values ('99999999-9',1,'VIEJO','R','S')");
        Ayuda.sql("Insert into tab_banco values (0,'SIN BANCO')");
        Ayuda.sql("Insert into tab_ctacte (ctatipdoc,ctanrdo,ctaclien,ctasucu,ctavalo,ctasalo) values ('E',501,'11111111-1',1,30000,10000)");
        Sincroniza sinc = abrirSincroniza();
        assertEquals(Color.parseColor("#239B56"), ((TextView) sinc.findViewById(R.id.txtCamionero)).getCurrentTextColor());

        // los pagos pendientes (efectivo y tarjeta) se ingresan en su pantalla, como llegan desde la cuenta corriente
        ctacte doc = new ctacte();
        doc.setCtatipdoc("E"); doc.setCtanrdo(501); doc.setCtafeem("2026-11-01"); doc.setCtafevto("2026-12-01");
        doc.setCtavalo(30000); doc.setCtasalo(10000);
        Intent pagar = new Intent(RuntimeEnvironment.getApplication(), ClienteCancela.class)
                .putExtra("rut", "11111111-1").putExtra("suc", "1").putExtra("razon", "CLIENTE UNO").putExtra("ctacte", doc);
        ClienteCancela cancela = Robolectric.buildActivity(ClienteCancela.class, pagar).setup().get();
        ClienteCancelaTest.pagar(cancela, ClienteCancelaTest.EFECTIVO, ClienteCancelaTest.SIN_BANCO, "", "5000");
        ClienteCancelaTest.pagar(cancela, ClienteCancelaTest.TARJETA, ClienteCancelaTest.SIN_BANCO, "", "4000");
        assertEquals("C C", Ayuda.valor("select group_concat(caj_estd, ' ') from tab_cajdoc"));

        long hilos = hilosVolley();
        sincronizar(sinc);
        Ayuda.esperar(() -> stub.tabla("ventas2").size() == 2 && stub.tabla("cancelaciones").size() == 2 && "0".equals(Ayuda.valor(PENDIENTES))
                && "N".equals(stub.tabla("vendedor").get(0).get("venest")));
        assertTrue("una sola cola de Volley", hilosVolley() - hilos <= 4);
        assertEquals("100 / 100", Ayuda.texto(sinc.getWindow().getDecorView(), R.id.mensaje));
        assertEquals(100, ((ProgressBar) sinc.findViewById(R.id.progresSync)).getProgress());

        assertEquals("[CLIENTE DOS, CLIENTE UNO]", Ayuda.valor("select '[' || group_concat(cliraz, ', ') || ']' from (select cliraz from tab_clien order by cliraz)"));
        assertEquals("D", Ayuda.valor("select clideu from tab_clien where clirut = '11111111-1'"));
        assertEquals("S", Ayuda.valor("select clideu from tab_clien where clirut = '22222222-2'"));
        assertEquals("501 30000 10000", Ayuda.valor("select ctanrdo || ' ' || ctavalo || ' ' || ctasalo from tab_ctacte"));
        assertEquals("31 HARINA 1 KG 990.5 3 50 0", Ayuda.valor("select prodcod || ' ' || prodes || ' ' || prodcnet || ' ' || propdes || ' ' || prodstock || ' ' || prodimpo from tab_prod where prodcod = 31"));
        assertEquals("2", Ayuda.valor("select count(*) from tab_prod"));
        assertEquals("3 BANCO TRES", Ayuda.valor("select codban || ' ' || desban from tab_banco where codban = 3"));
        assertEquals("5 11111111-1 1 1 1 2", Ayuda.valor("select rutvend || ' ' || rutclie || ' ' || rutsucu || ' ' || rutsem || ' ' || rutdia || ' ' || rutlug from tab_ruta where rutclie = '11111111-1'"));
        assertEquals("2", Ayuda.valor("select count(*) from tab_ruta"));

        List<Map<String, String>> cabeceras = stub.tabla("ventas1");
        assertEquals(1, cabeceras.size());
        assertEquals("1 5 11111111-1 1 3405 V", String.join(" ", cabeceras.get(0).get("ven1_nro"), cabeceras.get(0).get("ven1_vend"),
                cabeceras.get(0).get("ven1_rut"), cabeceras.get(0).get("ven1_suc"), cabeceras.get(0).get("ven1_total"), cabeceras.get(0).get("ven1_estd")));
        assertEquals("[31, 32]", stub.tabla("ventas2").stream().map(l -> l.get("ven2cod")).sorted().toList().toString());
        assertEquals("[5 E 501 11111111-1 1 4000 4 1, 5 E 501 11111111-1 1 5000 1 1]", stub.tabla("cancelaciones").stream()
                .map(pago -> String.join(" ", pago.get("caj_vend"), pago.get("caj_doc"), pago.get("caj_nro"), pago.get("caj_rut"),
                        pago.get("caj_suc"), pago.get("caj_mon"), pago.get("caj_tdo"), pago.get("caj_pago"))).sorted().toList().toString());
        assertEquals("N", stub.tabla("vendedor").get(0).get("venest"));

        assertEquals("T", Ayuda.valor("select ven1estd from tab_ven1"));
        assertEquals("T T", Ayuda.valor("select group_concat(ven2estd, ' ') from tab_ven2"));
        assertEquals("T 1,T 1", Ayuda.valor("select group_concat(caj_estd || ' ' || caj_pago) from tab_cajdoc"));
        String fecha = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertEquals(fecha + " N", Ayuda.valor("select venfesyn || ' ' || venentra from empresa"));

        menu.resume();
        assertEquals(fecha, ((TextView) menu.get().findViewById(R.id.txtFechSync)).getText().toString());
    }

    @Test
    public void otroEstadoSoloEnviaYCierra() throws Exception {
        ventaPendiente(6, "66666666-6", 1);
        Ayuda.sql("Insert into tab_clien (clirut,clisuc,cliraz,cliaten,clideu) values ('99999999-9',1,'VIEJO','R','S')");
        sincronizar(abrirSincroniza());
        Ayuda.esperar(() -> stub.tabla("ventas2").size() == 2 && "0".equals(Ayuda.valor(PENDIENTES)));
        assertEquals("VIEJO", Ayuda.valor("select group_concat(cliraz) from tab_clien"));
        assertEquals(1, stub.tabla("ventas1").size());
        assertEquals("6", stub.tabla("ventas1").get(0).get("ven1_vend"));
        assertEquals("T", Ayuda.valor("select ven1estd from tab_ven1"));
        assertEquals("N VENDEDOR SEIS", Ayuda.valor("select venentra || ' ' || vennomc from empresa"));
    }

    @Test
    public void rechazosDeLaSincronizacion() throws Exception {
        ventaPendiente(5, "11111111-1", 1);
        stub.tabla("vendedor").get(0).put("ventra", "X");
        Sincroniza sinc = abrirSincroniza();
        sinc.findViewById(R.id.btn_Sinc).performClick();
        Ayuda.esperar(() -> ShadowToast.showedToast("No se puede Recibir en este momento.... X"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("V V", Ayuda.valor("select venentra || ' ' || (select ven1estd from tab_ven1) from empresa"));
        assertEquals(0, stub.tabla("ventas1").size());

        // el servidor no conoce al vendedor 9: responde un arreglo vacio
        Ayuda.sql("Update empresa Set vencam = 9");
        abrirSincroniza().findViewById(R.id.btn_Sinc).performClick();
        Ayuda.esperar(() -> ShadowToast.showedToast("No se puede Recibir en este momento.... null"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("V V", Ayuda.valor("select venentra || ' ' || (select ven1estd from tab_ven1) from empresa"));

        ConnectivityManager red = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo movil = red.getActiveNetworkInfo();
        shadowOf(red).setActiveNetworkInfo(null);
        sinc.findViewById(R.id.btn_Sinc).performClick();
        assertEquals("No hay red de datos disponible ", ShadowToast.getTextOfLatestToast());

        Ayuda.sql("Update empresa Set venentra = 'N'");
        shadowOf(red).setActiveNetworkInfo(movil);
        abrirSincroniza().findViewById(R.id.btn_Sinc).performClick();
        assertEquals("No hay ventas que procesar.....", ShadowToast.getTextOfLatestToast());

        Ayuda.sql("Update empresa Set vencam = '', vennomc = ''");
        abrirSincroniza().findViewById(R.id.btn_Sinc).performClick();
        assertEquals("No hay ventas que procesar.....", ShadowToast.getTextOfLatestToast());

        Ayuda.sql("Update empresa Set vencam = null");
        assertFalse(abrirSincroniza().findViewById(R.id.btn_Sinc).isEnabled());
    }

    @Test
    public void descargaFallidaDejaLaVentaPendiente() throws Exception {
        ventaPendiente(5, "11111111-1", 1);
        // una fila sin columnas hace fallar al servidor en w_buscaruta, la ultima descarga
        stub.tabla("ruta").add(new HashMap<>());
        abrirSincroniza().findViewById(R.id.btn_Sinc).performClick();
        Ayuda.esperar(() -> ShadowToast.showedToast("No se han recibido Registros"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("V V", Ayuda.valor("select venentra || ' ' || (select ven1estd from tab_ven1) from empresa"));
        assertEquals("P", stub.tabla("vendedor").get(0).get("venest"));
        assertEquals(0, stub.tabla("ventas1").size());
    }

    @Test
    public void envioFallidoQuedaPendienteYSeReenvia() throws Exception {
        ventaPendiente(6, "66666666-6", 1);
        Ayuda.sql("Insert into tab_cajdoc (caj_vend,caj_doc,caj_nro,caj_rut,caj_suc,caj_tdo,caj_fpa,caj_vct,caj_ndo,caj_ban,caj_mon,caj_pago,caj_estd) "
                + "values (6,'E',601,'66666666-6',1,0,?,'01/12/2026',0,0,2000,0,'C')", HOY);
        Sincroniza sinc = abrirSincroniza();
        String servidor = globales.globalServidor;
        sinc.findViewById(R.id.btn_Sinc).performClick();
        // w_empresa ya se pidio; los envios van a un puerto cerrado
        globales.globalServidor = "localhost:1";
        Button boton = sinc.findViewById(R.id.btn_Sinc);
        Ayuda.esperar(() -> boton.getText().toString().equals("FINALIZADO") && "V".equals(Ayuda.valor("select venentra from empresa")));
        assertEquals("V V V C", Ayuda.valor("select ven1estd || ' ' || (select group_concat(ven2estd, ' ') from tab_ven2) || ' ' "
                + "|| (select caj_estd from tab_cajdoc) from tab_ven1"));

        globales.globalServidor = servidor;
        sincronizar(sinc);
        Ayuda.esperar(() -> stub.tabla("cancelaciones").size() == 1 && "0".equals(Ayuda.valor(PENDIENTES)));
        assertEquals(1, stub.tabla("ventas1").size());
        assertEquals(2, stub.tabla("ventas2").size());
        assertEquals("2000", stub.tabla("cancelaciones").get(0).get("caj_mon"));
    }
}
