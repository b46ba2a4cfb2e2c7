/*
 * Boot application declared in the default package, with no package statement.
 */
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class DefaultApplication {
}
