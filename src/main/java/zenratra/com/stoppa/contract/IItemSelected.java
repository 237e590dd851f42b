package zenratra.com.stoppa.contract;

/**
 * Lets a caller ask a view for the key of its current selection.
 */
public interface IItemSelected {
	/**
	 * Ritorna la chiave dell'elemento selezionato
	 */
	public String getIdSelected();

}
