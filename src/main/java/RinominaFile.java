import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A single window whose static fields hold the selected files, their folder, the controls and the
 * success flag, so the static rename helpers and the event handler share one state. Apri must load
 * a selection before Start is enabled.
 */
public class RinominaFile extends JFrame implements ActionListener{
    /**
     * Files picked in the last approved chooser dialog; stays null until then.
     */
    private static File[] listaFile;
    /**
     * Folder into which every renamed file is placed, taken from the chooser's current directory
     * when the selection was approved.
     */
    private static File directory;
    private static JRadioButton uno;
    private static JRadioButton due;
    /**
     * Overall success flag: set true by readFile, then ANDed with each rename result, or set false
     * when a dialog is cancelled or the starting number is not an integer.
     */
    private static boolean esito;
    private static JButton start;
    private static JButton apri;
    private static JTextArea verbose;
    private static JFileChooser fileChooser;
    
    
    private RinominaFile() {
        super("RinominaFile v.2.0 -NordWare-");
        super.setDefaultCloseOperation(EXIT_ON_CLOSE);
        super.setResizable(false);
        
        // The chooser starts in the working directory and is reused, so a second Apri opens where
        // the last one ended.
        fileChooser = new JFileChooser(".");
        
        Container contentPane = super.getContentPane();
        JPanel panel = new JPanel();
        
        Box colonna1 = new Box(BoxLayout.Y_AXIS);
        
        uno = new JRadioButton("Aggiungi una stringa all'inizio del nome",true);
        // The mode buttons and Start stay disabled until readFile enables them after an approved
        // selection.
        uno.setEnabled(false);
        due = new JRadioButton("Rinomina con numero cresente");
        due.setEnabled(false);
        
        ButtonGroup group = new ButtonGroup();
        group.add(uno);
        group.add(due);
        
        Box riga1 = new Box(BoxLayout.X_AXIS);
        start = new JButton("Start");
        start.addActionListener(this);
        start.setEnabled(false);
        apri = new JButton("Apri");
        apri.addActionListener(this);
       
        riga1.add(apri);
        riga1.add(start);
        
        colonna1.add(uno);
        colonna1.add(due);
        colonna1.add(riga1);
        
        verbose = new JTextArea(10,10);
        verbose.setEnabled(false);
        JScrollPane scrollPane = new JScrollPane(verbose);
        colonna1.add(scrollPane);
        
        panel.add(colonna1);
        contentPane.add(panel);
    
        pack();

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        // Centres the window: on a 1920-wide screen a 400-wide window gets x = (1920-400)/2 = 760.
        super.setLocation((((int)(screenSize.getWidth()))-(super.getWidth()))/2, 
                        (((int)(screenSize.getHeight()))-(super.getHeight()))/2);
            
        show();
    }
   
    /**
     * Prefixes msg to each file name, keeping the file in directory; for example, msg "old_" turns
     * photo.jpg into old_photo.jpg. Returns the same array, whose File objects still hold the old
     * paths.
     */
    private static File[] aggiungiStringaInizio(File[] origine,String msg) {
        for(int i=0; i<origine.length; i++){
            String oldName = origine[i].getName();
            String newName = new StringBuffer(""+msg).append(oldName).toString();
            File nuovo = new File(directory,newName);
            // Another file that already has the new name is never overwritten: the rename fails.
            boolean risultato = (nuovo.equals(origine[i]) || !nuovo.exists()) && origine[i].renameTo(nuovo);
            // Once any file fails, esito stays false for the rest of the run.
            esito &= risultato;
            if(risultato)
                verbose.append(new StringBuffer("Il file ").append(oldName).append(" e' stato rinominato in ").append(newName).append("\n").toString());
            else
                verbose.append(new StringBuffer("Il file ").append(oldName).append(" non e' stato rinominato").append("\n").toString());
        }
        return origine;
    }
    
    /**
     * Names the files numero, numero+1 and so on in array order, keeping each extension; starting
     * at 5, the files a.txt, b and c.tar.gz become 5.txt, 6 and 7.gz.
     */
    private static File[] numera(File[] origine,int numero){
        for(int i=0; i<origine.length; i++){
            int temp = numero+i;
            String oldName = origine[i].getName();
            // The extension is the name from its last dot on; a name with no dot has none.
            String estensione = oldName.lastIndexOf('.') < 0 ? "" : oldName.substring(oldName.lastIndexOf('.'));
            File nuovo = new File(directory,new StringBuffer("").append(temp).append(estensione).toString());
            // If another file in the folder already holds the target name, this file is left
            // unrenamed and logged as a failure.
            boolean risultato = (nuovo.equals(origine[i]) || !nuovo.exists()) && origine[i].renameTo(nuovo);
            esito &= risultato;
            if(risultato)
                verbose.append(new StringBuffer("Il file ").append(oldName).append(" e' stato rinominato in ").append(temp).append(estensione).append("\n").toString());
            else
                verbose.append(new StringBuffer("Il file ").append(oldName).append(" non e' stato rinominato").append("\n").toString());
        }
        
        return origine;
    }    
        
    /**
     * Start runs the chosen mode on the current selection, reports the overall result, then
     * disables the controls so the same selection cannot be renamed twice. Any other button opens
     * the chooser.
     */
    public void actionPerformed(ActionEvent e) {
        String actionName = e.getActionCommand();
        if(actionName == "Start"){
            if(uno.isSelected()){
                String msg = JOptionPane.showInputDialog("Inserisci la stringa da aggiungere");
                if(msg != null){
                    aggiungiStringaInizio(listaFile,msg);
                }else{ 
                    esito = false;
                }
            }else{
                // The dialog is pre-filled with 0 as the default starting number.
                String input = JOptionPane.showInputDialog("Inserisci il numero di partenza","0");
                if(input != null){
                    // Input that is not an integer renames nothing and is reported as a failure.
                    try{
                        int numero =Integer.parseInt(input);
                        numera(listaFile,numero);
                    }catch(NumberFormatException ex){
                        esito = false;
                    }
                }else{
                    esito = false;
                }
            }
            if(!esito)JOptionPane.showMessageDialog(this,"Non tutto ha funzionato bene");
            else JOptionPane.showMessageDialog(this,"Operazione completata con successo");
            verbose.append("\n\n\n");
            // Disabling the controls here forces a new Apri, which also resets esito, before the
            // next run.
            uno.setEnabled(false);
            due.setEnabled(false);
            start.setEnabled(false);
        }else {
            listaFile = readFile();
        }
	}
    
    /**
     * Opens a multi-select chooser. On approval it enables the controls and records the folder;
     * otherwise it returns the previous selection unchanged. esito is reset to true even when the
     * dialog is cancelled.
     */
    private static File[] readFile() {
        esito = true;
        fileChooser.setMultiSelectionEnabled(true);
        int returnVal = fileChooser.showOpenDialog(null);
        if(returnVal == JFileChooser.APPROVE_OPTION){
            uno.setEnabled(true);
            due.setEnabled(true);
            start.setEnabled(true);
            directory = fileChooser.getCurrentDirectory();
            return fileChooser.getSelectedFiles();
        }else return listaFile;
    }
    
    public static void main(String[] args) {
        // The constructor builds and shows the window; from then on the button handler drives
        // everything.
        new RinominaFile();
    }
}
