/*
 * Part of the backend stand-in (see Backend): the Tests area's requests.
 */
package backend;

public class Tests implements Backend.Area {

	@Override
	public boolean handle(Call call) throws Exception {
		return false;
	}
}
