package application;

class AIPlayer implements Player {

	private AI Ai = null;
	
	public AIPlayer() {
		Ai = new AlphaBetaAI();
	}

	public void onTurn(Board board) {
		// Called from ThreadCom, off the FX thread, so a long search never freezes the window.
		Ai.move(board);
	}
}
