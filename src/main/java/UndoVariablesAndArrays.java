/*
 * Snapshots the algebra editor's undo history in a serializable object: the constructor reads two
 * undo indices and five arrays through AlgebraEditorJPanel's get_ methods, and the getters return
 * them unchanged. The constructor dereferences AnalyticMath.algebraEditorJPanel, so that panel
 * must exist first. The fixed serialVersionUID lets a stored instance be read back by standard
 * Java serialization.
 */
import java.io.Serializable;

public class UndoVariablesAndArrays implements Serializable {
	//
	//======================================
	public UndoVariablesAndArrays() {	
	//======================================
		maxUndoIndex = AnalyticMath.algebraEditorJPanel.get_maxUndoIndex(); 
		undoIndex = AnalyticMath.algebraEditorJPanel.get_undoIndex(); 
		undo_chArray = AnalyticMath.algebraEditorJPanel.get_undo_chArray(); 
		undo_sArray = AnalyticMath.algebraEditorJPanel.get_undo_sArray(); 
		undo_sArrayPath = AnalyticMath.algebraEditorJPanel.get_undo_sArrayPath(); 
		undo_sSourcePlusLinkInfo = AnalyticMath.algebraEditorJPanel.get_undo_sSourcePlusLinkInfo();
		undo_iIndexOfUndoableEditInDefiningArrays = AnalyticMath.algebraEditorJPanel.get_undo_iIndexOfUndoableEditInDefiningArrays(); 
	}	
	//
	//=======================================================
	public int getmaxUndoIndex(){ return maxUndoIndex; } 
	/**
	 * Getters hand out the stored array references, not copies, so a caller that changes an
	 * element changes this snapshot too.
	 */
	public int getundoIndex(){ return undoIndex; } 
	public char[] getundo_chArray(){ return undo_chArray; } 
	public String[] getundo_sArray(){ return undo_sArray; } 
	public String[] getundo_sArrayPath(){ return undo_sArrayPath; } 
	public String[] getundo_sSourcePlusLinkInfo(){ return undo_sSourcePlusLinkInfo; }
	public int[] getundo_iIndexOfUndoableEditInDefiningArrays(){ return undo_iIndexOfUndoableEditInDefiningArrays; } 	
	//=======================================================
	//
	//These are all the variables and arrays associated with the undo array:
	private int maxUndoIndex;
	private int undoIndex;
	private char[] undo_chArray;
	private String[] undo_sArray;
	private String[] undo_sArrayPath;
	private String[] undo_sSourcePlusLinkInfo;
	private int[] undo_iIndexOfUndoableEditInDefiningArrays;
	//
	static final long serialVersionUID = -1117653501958955321L;	
}
