/*
 * Holds a cell's column, row and layer level; only the level can change.
 */
package puzzlegame.ballpool.manager;

public class LayerCell {
	private int col;
	private int row;
	private int layerLevel;

	public LayerCell() {
	}

	public LayerCell(int col, int row, int layerLevel) {
		this.col = col;
		this.row = row;
		this.layerLevel = layerLevel;
	}

	public void layerLevelMinus1() {
		// A level of 0 or less is left as it is, so decrementing a positive level never takes it
		// below zero.
		if (layerLevel > 0) {
			layerLevel = layerLevel - 1;
		}
	}

	public int getLayerLevel() {
		return layerLevel;
	}

	public int getCol() {
		return col;
	}

	public int getRow() {
		return row;
	}
}
