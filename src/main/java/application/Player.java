/*
 * Contract for a game participant; Main calls onTurn on a ThreadCom worker thread.
 */
package application;

interface Player {

	void onTurn(Board board);
}
