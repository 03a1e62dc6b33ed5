/*
 * Part of the backend stand-in (see Backend): the timetable's requests.
 */
package backend;

public class Timetable implements Backend.Area {

	@Override
	public boolean handle(Call call) throws Exception {
		return false;
	}
}
