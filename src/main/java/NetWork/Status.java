/*
 * Names two network states, idle and learning, visible only inside package NetWork.
 */
package NetWork;

enum Status{
	Iddle,Leanring
}
