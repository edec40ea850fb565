/*
 * Drives the Swing renaming application end to end with AssertJ Swing. Each test starts the frame
 * on the event thread and creates files in a temporary folder. It then picks them through the Apri
 * file chooser, chooses a mode, presses Start, answers the input dialog, dismisses the result
 * message and checks the folder contents and log text. The helpers build on one another: bottone
 * finds buttons by label, dialogo locates the current dialog, and apri, seleziona, start, rispondi
 * and messaggio chain the steps in the order the UI expects.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.awt.Point;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.Robot;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JFileChooserFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RinominaFileTest {
    /**
     * Matched verbatim against button text by bottone, so these must stay identical to the labels
     * the frame shows.
     */
    private static final String PREFISSO = "Aggiungi una stringa all'inizio del nome";
    private static final String NUMERO = "Rinomina con numero cresente";

    @Rule
    public TemporaryFolder cartella = new TemporaryFolder();
    private Robot robot;
    private FrameFixture finestra;

    @Before
    public void avvia() {
        robot = BasicRobot.robotWithCurrentAwtHierarchy();
        // Running main through GuiActionRunner builds the frame on the event dispatch thread;
        // findFrame then waits for it to appear.
        GuiActionRunner.execute(() -> RinominaFile.main(new String[0]));
        finestra = WindowFinder.findFrame(JFrame.class).using(robot);
        finestra.moveTo(new Point(20, 20)); // see dialogo()
    }

    @After
    public void chiudi() {
        // Releases the robot and disposes the windows it saw, so the next test's findFrame meets
        // only its own frame.
        robot.cleanUp();
    }

    private File[] crea(String... nomi) throws Exception {
        File[] files = new File[nomi.length];
        for (int i = 0; i < nomi.length; i++)
            files[i] = cartella.newFile(nomi[i]);
        return files;
    }

    private AbstractButton bottone(String testo) {
        // The search covers only the main frame and fails the test if no button, or more than one,
        // carries the text.
        return robot.finder().find(finestra.target(), new GenericTypeMatcher<AbstractButton>(AbstractButton.class) {
            protected boolean isMatching(AbstractButton b) {
                return testo.equals(b.getText());
            }
        });
    }

    /**
     * Without a window manager AWT may keep a stale (0,0) location for a new centred window, and
     * clicks miss it; a move puts AWT and the X server in agreement again.
     */
    private DialogFixture dialogo() {
        DialogFixture dialogo = WindowFinder.findDialog(JDialog.class).using(robot);
        dialogo.moveTo(new Point(20, 20));
        return dialogo;
    }

    private JFileChooserFixture apri() {
        robot.click(bottone("Apri"));
        // Pointing the chooser at the temporary folder lets selectFiles pick the files created by
        // crea.
        return dialogo().fileChooser().setCurrentDirectory(cartella.getRoot());
    }

    private void seleziona(File... files) {
        apri().selectFiles(files).approve();
    }

    /** Picks the mode, presses Start and gives back the input dialog. */
    private JOptionPaneFixture start(String modo) {
        robot.click(bottone(modo));
        robot.click(bottone("Start"));
        return dialogo().optionPane();
    }

    private void rispondi(JOptionPaneFixture dialogo, String risposta) {
        dialogo.textBox().setText(risposta);
        dialogo.okButton().click();
    }

    private void messaggio(String atteso) {
        dialogo().optionPane().requireMessage(atteso).okButton().click();
    }

    private void controlliAttivi(boolean attivi) {
        for (String testo : new String[] {"Start", PREFISSO, NUMERO})
            assertThat(bottone(testo).isEnabled()).as(testo).isEqualTo(attivi);
    }

    private void esistono(String... nomi) {
        // Only names are compared, and extra entries fail the check, so a renamed original must
        // really be gone.
        assertThat(cartella.getRoot().list()).containsExactlyInAnyOrder(nomi);
    }

    @Test
    public void apriAttivaIControlliSoloDopoUnaSelezione() throws Exception {
        File[] files = crea("x.txt", "y.txt");
        controlliAttivi(false);
        apri().cancel();
        controlliAttivi(false);
        seleziona(files);
        controlliAttivi(true);
        // Cancelling a later chooser keeps the earlier selection, so both files are still renamed.
        apri().cancel();
        rispondi(start(PREFISSO), "a_");
        messaggio("Operazione completata con successo");
        esistono("a_x.txt", "a_y.txt");
    }

    @Test
    public void aggiungeLaStringaAllInizioDiOgniNome() throws Exception {
        seleziona(crea("x.txt", "y.txt"));
        rispondi(start(PREFISSO), "a_");
        messaggio("Operazione completata con successo");
        esistono("a_x.txt", "a_y.txt");
        finestra.textBox().requireText("Il file x.txt e' stato rinominato in a_x.txt\n"
                + "Il file y.txt e' stato rinominato in a_y.txt\n\n\n\n");
        // A finished run disables the controls again, so each run needs a fresh selection.
        controlliAttivi(false);
    }

    @Test
    public void rinominaConNumeriCrescentiTenendoLEstensione() throws Exception {
        // The chooser hands back a multiple selection sorted by name.
        seleziona(crea("README", "b.jpeg", "x.txt", "y.jpg"));
        // Starting at 5 in sorted order gives README→5 with no extension, b.jpeg→6.jpeg,
        // x.txt→7.txt and y.jpg→8.jpg.
        rispondi(start(NUMERO), "5");
        messaggio("Operazione completata con successo");
        esistono("5", "6.jpeg", "7.txt", "8.jpg");
        assertThat(finestra.textBox().text()).contains("Il file README e' stato rinominato in 5\n",
                "Il file b.jpeg e' stato rinominato in 6.jpeg\n");
    }

    @Test
    public void unFileMancanteUnNomeGiaUsatoOUnDialogoAnnullatoNonVaBene() throws Exception {
        File[] files = crea("x.txt", "y.txt");
        seleziona(files);
        // Deleting x.txt after selecting it makes only that rename fail; y.txt still becomes
        // a_y.txt.
        files[0].delete();
        rispondi(start(PREFISSO), "a_");
        messaggio("Non tutto ha funzionato bene");
        esistono("a_y.txt");
        assertThat(finestra.textBox().text()).contains("Il file x.txt non e' stato rinominato\n");

        seleziona(new File(cartella.getRoot(), "a_y.txt"));
        // Cancelling the input dialog counts as a failure and leaves the file untouched.
        start(NUMERO).cancelButton().click();
        messaggio("Non tutto ha funzionato bene");
        esistono("a_y.txt");

        crea("0.txt");
        seleziona(new File(cartella.getRoot(), "a_y.txt"));
        // Renaming a_y.txt with start 0 targets the existing 0.txt, so the rename fails and both
        // files remain.
        rispondi(start(NUMERO), "0");
        messaggio("Non tutto ha funzionato bene");
        esistono("0.txt", "a_y.txt");
    }
}
