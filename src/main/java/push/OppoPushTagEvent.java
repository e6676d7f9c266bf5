package push;

/** Asks the home screen to update and submit the push tags. */
public class OppoPushTagEvent {
}
