/*
 * Adapts an AlphaBetaAI to Player by handing each turn's board to it.
 */
package application;

class AIPlayer implements Player {

	private AI ai;
	
	public AIPlayer() {
		ai = new AlphaBetaAI();
	}

	public void onTurn(Board board) {
		ai.move(board);
	}
}
