/*
 * Part of the backend stand-in (see Backend): the Exams area's requests.
 */
package backend;

public class Exams implements Backend.Area {

	@Override
	public boolean handle(Call call) throws Exception {
		return false;
	}
}
