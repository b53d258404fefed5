/*
 * Finds paths for a ball-pool grid with a breadth-first search over a board of Cell objects
 * indexed [column][row]. A cell whose value is "defaultvalue" or charS is passable, and charB
 * marks a blocked cell. initializeCells, called by the constructor, builds the board and the
 * result lists. getAllPossiblePath then rewrites cell values from the game state and floods every
 * reachable cell, and getShortestPath reuses those values to trace one route. Both go through
 * BFSearch, which marks visitStatus and previousCell on the shared board, so each first calls
 * resetVisitStatus.
 */
package algorithm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import puzzlegame.ballpool.CellGrid;
import puzzlegame.ballpool.manager.LayerCell;

public class BFS {
    /**
     * Indexed [column][row], so board.length is the column count and board[0].length the row
     * count; only initializeCells sizes it, so later calls must pass coordinates within those
     * sizes.
     */
    private Cell[][] board;
    private List<CellGrid> allPossiblePath;
    private List<CellGrid> shortestPath;
    private int noOfCol, noOfRow;
    /**
     * Reused search target that BFSearch matches by column and row, not by identity; its
     * coordinates are overwritten before each search.
     */
    private Cell endCell;

    private String charA = "A";
    private String charB = "B";
    private String charS = "S";

    private List<Cell> visited;
    /**
     * Column and row offsets used only by the layer-cell checks in getAllPossiblePath; BFSearch
     * takes its neighbor order from getAdjacentUnvisitedCell instead.
     */
    private int[][] oneStepMoves = {{-1, 0}, {0, 1}, {1, 0}, {0, -1}};

    static class Cell {
        private int col;
        private int row;
        private String value;
        private boolean visitStatus;
        private boolean ballPresent;
        /**
         * Link to the cell this one was discovered from in the latest search; BFSearch follows
         * these links backward to build the shortest path.
         */
        private Cell previousCell;

        public Cell(int col, int row, String value, boolean visitStatus) {
            this.col = col;
            this.row = row;
            this.value = value;
            this.visitStatus = visitStatus;
        }
    }

    public BFS(int noOfCol, int noOfRow, int[][] blockedCells, List<LayerCell> layerCells) {
        visited = new ArrayList<>();
        this.noOfCol = noOfCol;
        this.noOfRow = noOfRow;
        initializeCells(noOfCol, noOfRow, blockedCells, layerCells);

    }

    /**
     * Returns the first in-bounds, unvisited, passable neighbor, trying column minus one, row
     * minus one, column plus one, then row plus one, or null when none is left; this fixed order
     * decides which of several equally short routes BFSearch finds.
     */
    public Cell getAdjacentUnvisitedCell(Cell v) {
        int[][] traverse = {{-1, 0}, {0, -1}, {1, 0}, {0, 1}};

        for (int i = 0; i < traverse.length; i++) {
            int newCol = v.col + traverse[i][0];
            int newRow = v.row + traverse[i][1];

            if (newCol >= 0 && newCol < board.length && newRow >= 0 && newRow < board[0].length) {
                if (!board[newCol][newRow].visitStatus) {
                    if (board[newCol][newRow].value == "defaultvalue" || board[newCol][newRow].value == charS) {
                        return board[newCol][newRow];
                    }
                }
            }
        }
        return null;
    }

    /**
     * Expands the head of the queue one neighbor per pass and removes the head only once it has no
     * unvisited passable neighbor left, which visits cells in breadth-first order. Each visited
     * cell, root included, is appended to allPossiblePath, so that list holds every cell reachable
     * from root when the end is never matched.
     */
    public void BFSearch(Cell root, Cell endCell) {
        Queue<Cell> queue = new LinkedList<Cell>();
        queue.add(root);
        visited.add(root);
        Cell current = null;
        board[root.col][root.row].visitStatus = true;
        allPossiblePath.add(new CellGrid(root.col, root.row));
        while (!queue.isEmpty()) {
            current = queue.peek();
            Cell child = getAdjacentUnvisitedCell(current);
            if (child != null) {

                visited.add(child);
                allPossiblePath.add(new CellGrid(child.col, child.row));
                board[child.col][child.row].visitStatus = true;
                child.previousCell = current;
                queue.add(child);
                if (child.col == endCell.col && child.row == endCell.row) {
                    // Clearing the queue ends the loop with current still holding the parent of the
                    // end cell, not the end cell itself.
                    queue.clear();
                }
            } else {
                queue.remove();
            }
        }
        // Walks previousCell links back to the root, which is left out, so the list runs from the
        // end side toward the start. If the end is never reached, current is the last cell peeked
        // before the queue ran dry, and its chain is traced instead.
        while (current != null && current != root) {
            shortestPath.add(new CellGrid(current.col, current.row));
            current = current.previousCell;
        }
        visited.clear();
    }

    /**
     * Returns the route from the start cell, which is left out, to the end cell, which is
     * included. It relies on the cell values left by the last setupBoardArray or initializeCells
     * call.
     */
    public List<CellGrid> getShortestPath(int sCol, int sRow, int eCol, int eRow, List<LayerCell> layerCells, boolean clickedOnPreLayer) {
        shortestPath.clear();
        endCell.col = eCol;
        endCell.row = eRow;
        resetVisitStatus();

        // Every layered cell above level zero except the target becomes blocked, so the route may
        // end on a layered cell but never pass through one; these marks stay until a later
        // setupBoardArray or initializeCells overwrites them.
        if (clickedOnPreLayer) {
            for (LayerCell layerCell : layerCells) {
                if (layerCell.getLayerLevel() > 0 && (layerCell.getCol() != eCol || layerCell.getRow() != eRow)) {
                    board[layerCell.getCol()][layerCell.getRow()].value = charB;
                }
            }
        }
        BFSearch(board[sCol][sRow], endCell);
        // Example on an open row with start (0,0) and end (2,0): the root finds (1,0) and then
        // (0,1), then (1,0) finds (2,0) and the queue is cleared. The backtrace yields [(1,0)],
        // and after the reversal and the append the result is [(1,0), (2,0)].
        Collections.reverse(shortestPath);
        shortestPath.add(new CellGrid(eCol, eRow));
        return shortestPath;
    }

    /**
     * Rebuilds the board from the game state, floods from (sCol, sRow) and returns the reachable
     * cells, then, unless newSelection is set, adds certain layered cells; the noOfCol and noOfRow
     * parameters only bound the neighbor checks and do not resize the board.
     */
    public List<CellGrid> getAllPossiblePath(int noOfCol, int noOfRow, int sCol, int sRow, boolean newSelection, int excCol, int excRow, List<CellGrid> cellGrid, boolean suggestion, int[][] blockedCells, List<LayerCell> layerCells, boolean allExceptions) {

        setupBoardArray(noOfCol, noOfRow, sCol, sRow, newSelection, cellGrid, suggestion, blockedCells, layerCells, allExceptions, excCol, excRow);
        allPossiblePath.clear();
        resetVisitStatus();
        // A target of (100, 100) is never matched on a board with at most 100 columns or at most
        // 100 rows, so the search floods every reachable cell.
        endCell.col = 100;
        endCell.row = 100;
        BFSearch(board[sCol][sRow], endCell);
        if (!newSelection) {

            // A layered cell whose own cell holds no ball is added when any in-bounds neighbor is
            // unblocked and already reachable, so layered cells bordering the reachable area
            // appear even though setupBoardArray blocked them; the membership check keeps a cell
            // with several such neighbors from being added twice.
            for (LayerCell layerCell : layerCells) {

                for (int[] traverse : oneStepMoves) {
                    if (layerCell.getRow() + traverse[1] <= noOfRow - 1 && layerCell.getRow() + traverse[1] >= 0 && layerCell.getCol() + traverse[0] <= noOfCol - 1 && layerCell.getCol() + traverse[0] >= 0) {
                        if (!board[layerCell.getCol() + traverse[0]][layerCell.getRow() + traverse[1]].value.equals(charB)) {
                            if (!board[layerCell.getCol()][layerCell.getRow()].ballPresent && checkCellInAllPossiblePath(layerCell.getCol() + traverse[0], layerCell.getRow() + traverse[1]) && !checkCellInAllPossiblePath(layerCell.getCol(), layerCell.getRow())) {
                                allPossiblePath.add(new CellGrid(layerCell.getCol(), layerCell.getRow()));
                            }
                        }
                    }
                }
            }
        }
        if (!newSelection) {
            // Layered cells directly beside the start are added as well, provided their value is
            // not charA, they hold no ball and they are not listed yet.
            for (LayerCell layerCell : layerCells) {
                for (int[] traverse : oneStepMoves) {

                    if (!board[layerCell.getCol()][layerCell.getRow()].value.equals(charA)) {
                        if (layerCell.getCol() == sCol + traverse[0] && layerCell.getRow() == sRow + traverse[1]) {
                            if (!board[sCol + traverse[0]][sRow + traverse[1]].ballPresent && !checkCellInAllPossiblePath(layerCell.getCol(), layerCell.getRow())) {
                                allPossiblePath.add(new CellGrid(layerCell.getCol(), layerCell.getRow()));
                            }
                        }
                    }
                }
            }
        }
        return allPossiblePath;
    }

    /**
     * Linear scan, so each call costs the current list length; the first layer pass calls it up to
     * twice per direction and the second pass once.
     */
    private boolean checkCellInAllPossiblePath(int col, int row) {
        for (CellGrid cellGrid : allPossiblePath) {
            if (cellGrid.getCol() == col && cellGrid.getRow() == row) return true;
        }
        return false;
    }

    /**
     * Only cells listed in cellGrid are reset to passable and ball-free, so any other cell keeps
     * whatever value earlier calls gave it. The later passes run in a fixed order, each able to
     * overwrite the one before: balls, fixed blocked cells, then layered cells and the exception
     * cell.
     */
    private void setupBoardArray(int noOfCol, int noOfRow, int sCol, int sRow, boolean newSelection, List<CellGrid> cellGrid, boolean suggestion, int[][] blockedCells, List<LayerCell> layerCells, boolean allExceptions, int excCol, int excRow) {
        for (CellGrid cell : cellGrid) {
            board[cell.getCol()][cell.getRow()].value = "defaultvalue";
            board[cell.getCol()][cell.getRow()].ballPresent = false;
        }
        // With suggestion set the balls are ignored and every listed cell stays passable.
        // Otherwise a ball whose status is charA blocks its cell and sets ballPresent, which the
        // layer checks in getAllPossiblePath read.
        if (!suggestion) {
            for (CellGrid cell : cellGrid) {
                if (cell.getBall() != null) {
                    if (cell.getBall().getStatus() == charA) {
                        board[cell.getCol()][cell.getRow()].value = charB;
                        board[cell.getCol()][cell.getRow()].ballPresent = true;
                    } else {
                        board[cell.getCol()][cell.getRow()].value = "defaultvalue";
                    }
                }
            }
        }

        for (int[] blockedCell : blockedCells) {
            board[blockedCell[0]][blockedCell[1]].value = charB;
        }
        // With allExceptions, every layered cell above level zero is blocked and excCol and excRow
        // are not used.
        if (allExceptions) {
            for (LayerCell layerCell : layerCells) {
                if (layerCell.getLayerLevel() > 0) {
                    board[layerCell.getCol()][layerCell.getRow()].value = charB;
                }
            }
        } else {
            for (LayerCell layerCell : layerCells) {
                if (layerCell.getLayerLevel() > 0) {
                    board[layerCell.getCol()][layerCell.getRow()].value = charB;
                }
                // The exception cell is reopened only when it is itself in layerCells, and because
                // this runs after the level check in the same iteration, it overrides the block
                // even for a layer above zero.
                if (layerCell.getCol() == excCol && layerCell.getRow() == excRow) {
                    if (board[layerCell.getCol()][layerCell.getRow()].value != charA) {
                        System.out.println("BBBBBBBBBBBBBBBBB 0");

                    }
                    board[layerCell.getCol()][layerCell.getRow()].value = "defaultvalue";
                }
            }
        }
    }

    /**
     * Creates the board, both result lists and endCell, so it must run before any search. Every
     * cell starts passable and unvisited, then fixed blocked cells and layered cells above level
     * zero are marked charB; for example, a 3 by 3 board with blocked cell {1, 1} ends with only
     * board[1][1] blocked.
     */
    public void initializeCells(int noOfCol, int noOfRow, int[][] blockedCells, List<LayerCell> layerCells) {
        shortestPath = new ArrayList<CellGrid>();
        allPossiblePath = new ArrayList<CellGrid>();
        this.noOfCol = noOfCol;
        this.noOfRow = noOfRow;
        endCell = new Cell(100, 100, "defaultvalue", false);
        board = new Cell[noOfCol][noOfRow];
        for (int i = 0; i < noOfCol; i++) {
            for (int j = 0; j < noOfRow; j++) {
                board[i][j] = new Cell(i, j, "defaultvalue", false);
            }
        }
        for (int rIndex = 0; rIndex < blockedCells.length; rIndex++) {
            board[blockedCells[rIndex][0]][blockedCells[rIndex][1]].value = charB;
        }

        for (LayerCell layerCell : layerCells) {
            if (layerCell.getLayerLevel() > 0) {
                board[layerCell.getCol()][layerCell.getRow()].value = charB;
            }
        }
    }

    /**
     * Clears visit marks left by the previous search; previousCell links are not cleared but are
     * overwritten for each cell the next search reaches.
     */
    private void resetVisitStatus() {
        for (int i = 0; i < noOfCol; i++) {
            for (int j = 0; j < noOfRow; j++) {
                board[i][j].visitStatus = false;
            }
        }
    }

    public void cleanPath() {
        allPossiblePath.clear();
    }

    public void dispose() {
        cleanPath();
        shortestPath.clear();
    }
}
