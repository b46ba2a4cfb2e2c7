<a href="/img/logo.png">home</a> <img src="img/b.png"/>
