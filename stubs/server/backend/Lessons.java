/*
 * Part of the backend stand-in (see Backend): the Lessons area's requests.
 */
package backend;

public class Lessons implements Backend.Area {

	@Override
	public boolean handle(Call call) throws Exception {
		return false;
	}
}
