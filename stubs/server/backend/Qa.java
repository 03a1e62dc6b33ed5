/*
 * Part of the backend stand-in (see Backend): the Qa area's requests.
 */
package backend;

public class Qa implements Backend.Area {

	@Override
	public boolean handle(Call call) throws Exception {
		return false;
	}
}
