/*
 * One grid cell, with column and row indices fixed at construction, float coordinates set later,
 * and an optional ball that is null when the cell is empty.
 */
package puzzlegame.ballpool;

public class CellGrid {
	private int col;
	private int row;
	/**
	 * Both coordinates stay 0 until their setters are called.
	 */
	private float colCoordinate;
	private float rowCoordinate;
	private Ball ball = null;

	public CellGrid(int col, int row) {
		this.col = col;
		this.row = row;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public float getRowCoordinate() {
		return rowCoordinate;
	}

	public float getColCoordinate() {
		return colCoordinate;
	}

	public Ball getBall() {
		return ball;
	}

	public void setBall(Ball ball) {
		this.ball = ball;
	}

	public void setColCoordinate(float colCoordinate) {
		this.colCoordinate = colCoordinate;
	}

	public void setRowCoordinate(float rowCoordinate) {
		this.rowCoordinate = rowCoordinate;
	}
}
