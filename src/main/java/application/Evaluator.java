/*
 * Contract for scoring a board position as a single integer.
 */
package application;

interface Evaluator {
	int evaluate(Board board);
}
